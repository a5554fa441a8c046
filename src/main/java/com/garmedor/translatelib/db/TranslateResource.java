/*
 * Holds one translation source's request description and turns a parsed server response into flat
 * strings that a single database row can store. formatTranslateResource copies fields out of a
 * TranslateResourceBean: it folds the parameter list into a query string, the rule list into token
 * or cookie settings, and the resolution-rule list into a comma-separated string.
 * parseResolutionRule later turns that string back into ResolutionRuleEntity objects. The object
 * is Parcelable, and TranslateResourceDao reads and writes it through the getters, setters and
 * seventeen-argument constructor.
 */
package com.garmedor.translatelib.db;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.garmedor.translatelib.json.ResolutionRuleEntity;
import com.garmedor.translatelib.json.TranslateResourceBean;

import java.util.ArrayList;
import java.util.List;

public class TranslateResource implements Parcelable{
    /**
     * Row key. It stays null until the entity is inserted, when TranslateResourceDao stores the
     * SQLite row id here.
     */
    private Long id;
    private String resource;
    private String requestURL;
    private String requestApi;


    /**
     * Query string built from the parameter list, starting with '?', or empty when there are none.
     */
    private String urlString;
    private String fromeKey;
    private String toKey;
    private String wordKey;

    private String rule;
    private String parameters;
    /**
     * The three token fields are filled together from the first rule entry that has both a
     * non-empty tkk regex and a non-empty tk function.
     */
    private String tkkRegx;
    private String tkFunction;
    private String tkKey;
    /**
     * Comma-joined cookie keys of the rule entries met before the first token rule. It is not set
     * when the first entry is itself a token rule.
     */
    private String cookieKey;
    /**
     * Encoded resolution path such as obj:data,array:0, written by formatTranslateResource and
     * decoded by parseResolutionRule.
     */
    private String resolutionRule;
    private String contentKey;
    /**
     * Milliseconds since the epoch when formatTranslateResource last ran. TranslateResourceDao
     * binds it into a NOT NULL column.
     */
    private Long time;


    /**
     * Fills this object from a server response bean and stamps time. Nothing changes when the bean
     * has no data part, so time stays unset in that case. The bean itself must be non-null,
     * because getData is called on it directly.
     */
    public void formatTranslateResource(TranslateResourceBean resourceBean) {
        TranslateResourceBean.DataBean data = resourceBean.getData();
        if (null == data) {
            return;
        }
        this.resource = data.getResource();
        this.requestURL = data.getRequest_url();
        this.requestApi = data.getApi();
        // Reset first, so a second call rebuilds the query string instead of appending to the old
        // one. Example: parameters a=1 and b=2 give ?a=1&b=2. Null entries are skipped, and keys
        // and values are joined as given.
        this.urlString = "";
        if (null != data.getParameters()) {
            for (int i = 0; i < data.getParameters().size(); i++) {
                TranslateResourceBean.DataBean.ParametersBean parametersBean = data.getParameters().get(i);
                if (null != parametersBean) {
                    if (this.urlString.isEmpty()) {
                        this.urlString += "?" + parametersBean.getKey() + "=" + parametersBean.getValue();
                    }else {
                        this.urlString += "&" + parametersBean.getKey() + "=" + parametersBean.getValue();
                    }
                }

            }
        }
        this.fromeKey = data.getFrom_key();
        this.toKey = data.getTo_key();
        // The response's word key value is stored in contentKey, the field the table requires to
        // be non-null.
        this.contentKey = data.getWord_key();

        // Scans rules in order. Entries without both a tkk regex and a tk function add their
        // cookie key, and the first entry with both sets the token fields and ends the scan.
        // Example: rules [cookie A, cookie B, token T] give cookieKey A,B and T's token fields. If
        // T comes first, cookieKey is left as it was.
        if (null != data.getRule()) {
            for (int j = 0; j < data.getRule().size(); j++) {
                if (!TextUtils.isEmpty(data.getRule().get(j).getTkk_regx()) && !TextUtils.isEmpty(data.getRule().get(j).getTk_function())) {
                    this.tkkRegx = data.getRule().get(j).getTkk_regx();
                    this.tkFunction = data.getRule().get(j).getTk_function();
                    this.tkKey = data.getRule().get(j).getTk_key();
                    break;
                }else {
                    if (j == 0) {
                        this.cookieKey = data.getRule().get(j).getCookie_key();
                    }else {
                        this.cookieKey += "," + data.getRule().get(j).getCookie_key();
                    }
                }
            }
        }

        List<TranslateResourceBean.DataBean.ResolutionRuleBean> resolutionRuleBeen = data.getResolution_rule();
        // Reset before rebuilding. Each entry becomes obj:<value> when its obj is non-empty,
        // otherwise array:<n> when n is zero or more, and entries are joined by commas. Example:
        // obj data, array 0, obj text give obj:data,array:0,obj:text.
        this.resolutionRule = "";
        if (null != resolutionRuleBeen) {
            for (int i = 0; i < resolutionRuleBeen.size(); i++) {
                if (!TextUtils.isEmpty(resolutionRuleBeen.get(i).getObj())) {
                    this.resolutionRule += "obj:" + resolutionRuleBeen.get(i).getObj();
                }else {
                    if (resolutionRuleBeen.get(i).getArray() >= 0) {
                        this.resolutionRule += "array:" + resolutionRuleBeen.get(i).getArray();
                    }
                }
                // A comma follows every entry but the last, even one that added nothing. Such an
                // entry leaves an empty piece, which parseResolutionRule drops.
                if (i != resolutionRuleBeen.size() - 1) {
                    this.resolutionRule += ",";
                }
            }
        }
        this.time = System.currentTimeMillis();
    }

    public String getContentKey() {
        return this.contentKey;
    }

    public String getCookieKey() {
        return this.cookieKey;
    }

    public String getFromeKey() {
        return this.fromeKey;
    }

    public Long getId() {
        return this.id;
    }

    public String getParameters() {
        return this.parameters;
    }

    public String getRequestApi() {
        return this.requestApi;
    }

    public String getRequestURL() {
        return this.requestURL;
    }

    public String getResolutionRule() {
        return this.resolutionRule;
    }

    public String getResource() {
        return this.resource;
    }

    public String getRule() {
        return this.rule;
    }

    public Long getTime() {
        return this.time;
    }

    public String getTkFunction() {
        return this.tkFunction;
    }

    public String getTkKey() {
        return this.tkKey;
    }

    public String getTkkRegx() {
        return this.tkkRegx;
    }

    public String getToKey() {
        return this.toKey;
    }

    public String getUrlString() {
        return this.urlString;
    }




    /**
     * Reverses the encoding made by formatTranslateResource into a fresh list, which is empty when
     * resolutionRule is null or empty. Each comma piece is split on ':' and kept only when it
     * gives exactly two parts. A piece keyed array with an all-digit value sets the array index.
     * Any other piece, including array with a non-digit value, sets the object value. Example:
     * obj:data,array:0 gives key obj with value data, then key array with index 0.
     */
    public ArrayList<ResolutionRuleEntity> parseResolutionRule() {
        ArrayList<ResolutionRuleEntity> entities = new ArrayList();
        if (!TextUtils.isEmpty(resolutionRule)) {
            String[] rules = resolutionRule.split(",");
            for (String rule : rules) {
                ResolutionRuleEntity entity = new ResolutionRuleEntity();
                String[] rOs = rule.split(":");
                if (rOs.length == 2) {
                    entity.setKey(rOs[0]);
                    if("array".equals(rOs[0]) && TextUtils.isDigitsOnly(rOs[1])){
                        entity.setArrIndex(Integer.valueOf(rOs[1]));
                    }else{
                        entity.setObjValue(rOs[1]);
                    }
                    entities.add(entity);
                }
            }
        }
        return entities;
    }

    public String getWordKey() {
        return this.wordKey;
    }

    public void setContentKey(String contentKey) {
        this.contentKey = contentKey;
    }

    public void setCookieKey(String cookieKey) {
        this.cookieKey = cookieKey;
    }

    public void setFromeKey(String fromeKey) {
        this.fromeKey = fromeKey;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setParameters(String parameters) {
        this.parameters = parameters;
    }

    public void setRequestApi(String requestApi) {
        this.requestApi = requestApi;
    }

    public void setRequestURL(String requestURL) {
        this.requestURL = requestURL;
    }

    public void setResolutionRule(String resolutionRule) {
        this.resolutionRule = resolutionRule;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public void setTkFunction(String tkFunction) {
        this.tkFunction = tkFunction;
    }

    public void setTkKey(String tkKey) {
        this.tkKey = tkKey;
    }

    public void setTkkRegx(String tkkRegx) {
        this.tkkRegx = tkkRegx;
    }

    public void setToKey(String toKey) {
        this.toKey = toKey;
    }

    public void setUrlString(String urlString) {
        this.urlString = urlString;
    }

    public void setWordKey(String wordKey) {
        this.wordKey = wordKey;
    }




    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.resource);
        dest.writeString(this.requestURL);
        dest.writeString(this.requestApi);
        dest.writeString(this.urlString);
        dest.writeString(this.fromeKey);
        dest.writeString(this.toKey);
        dest.writeString(this.tkkRegx);
        dest.writeString(this.tkFunction);
        dest.writeString(this.tkKey);
        dest.writeString(this.cookieKey);
        dest.writeString(this.resolutionRule);
        dest.writeString(this.contentKey);
        dest.writeValue(this.time);
    }


    /**
     * Mirror of writeToParcel. Reorder both together, or values will land in the wrong fields.
     */
    protected TranslateResource(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.resource = in.readString();
        this.requestURL = in.readString();
        this.requestApi = in.readString();
        this.urlString = in.readString();
        this.fromeKey = in.readString();
        this.toKey = in.readString();
        this.tkkRegx = in.readString();
        this.tkFunction = in.readString();
        this.tkKey = in.readString();
        this.cookieKey = in.readString();
        this.resolutionRule = in.readString();
        this.contentKey = in.readString();
        this.time = (Long) in.readValue(Long.class.getClassLoader());
    }

    /**
     * Full constructor used by TranslateResourceDao.readEntity to rebuild a row, with arguments in
     * column order.
     */
    public TranslateResource(Long id, String resource, String requestURL, String requestApi, String urlString,
                             String fromeKey, String toKey, String wordKey, String rule, String parameters, String tkkRegx, String tkFunction,
                             String tkKey, String cookieKey, String resolutionRule, String contentKey, Long time) {
        this.id = id;
        this.resource = resource;
        this.requestURL = requestURL;
        this.requestApi = requestApi;
        this.urlString = urlString;
        this.fromeKey = fromeKey;
        this.toKey = toKey;
        this.wordKey = wordKey;
        this.rule = rule;
        this.parameters = parameters;
        this.tkkRegx = tkkRegx;
        this.tkFunction = tkFunction;
        this.tkKey = tkKey;
        this.cookieKey = cookieKey;
        this.resolutionRule = resolutionRule;
        this.contentKey = contentKey;
        this.time = time;
    }

    /**
     * Builds a resource from already-flattened strings. id, urlString, the token and cookie
     * fields, contentKey and time stay null.
     */
    public TranslateResource(String resource, String requestURL, String requestApi, String parameters,
                             String fromeKey, String toKey, String wordKey, String rule, String resolutionRule) {
        this.resource = resource;
        this.requestURL = requestURL;
        this.requestApi = requestApi;
        this.parameters = parameters;
        this.fromeKey = fromeKey;
        this.toKey = toKey;
        this.wordKey = wordKey;
        this.rule = rule;
        this.resolutionRule = resolutionRule;
    }






    /**
     * Leaves every field null for formatTranslateResource or the setters to fill.
     */
    public TranslateResource() {
    }

    /**
     * Lets Android rebuild instances from a Parcel through the protected constructor.
     */
    public static final Creator<TranslateResource> CREATOR = new Creator<TranslateResource>() {
        @Override
        public TranslateResource createFromParcel(Parcel in) {
            return new TranslateResource(in);
        }

        @Override
        public TranslateResource[] newArray(int size) {
            return new TranslateResource[size];
        }
    };
}
