/*
 * Holds the translate-resource reply once Gson fills it. The reply has a top-level data object
 * with string fields for a request URL, an API and the source, target and word query keys, plus
 * three lists: parameter key/value pairs, rules and resolution rules. Fields are private and have
 * getters only. Any key missing from the JSON leaves its string or list null and its int 0.
 * getBeanClass returns the class literal for callers that parse into this type.
 */
package com.garmedor.translatelib.json;

import java.util.List;

/**
 * Gson bean of the translate-resource reply that TranslateResource.formatTranslateResource reads.
 */
public class TranslateResourceBean {
    private DataBean data;

    public static Class<TranslateResourceBean> getBeanClass() {
        return TranslateResourceBean.class;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String resource;
        /**
         * The snake_case names are the JSON keys themselves, because Gson maps these fields by
         * name, so renaming one stops it being filled.
         */
        private String request_url;
        private String api;
        /**
         * This is null, not empty, when the reply has no parameters array.
         */
        private List<ParametersBean> parameters;
        private String from_key;
        private String to_key;
        private String word_key;
        private List<RuleBean> rule;
        private List<ResolutionRuleBean> resolution_rule;

        public String getResource() {
            return resource;
        }

        public String getRequest_url() {
            return request_url;
        }

        public String getApi() {
            return api;
        }

        public List<ParametersBean> getParameters() {
            return parameters;
        }

        public String getFrom_key() {
            return from_key;
        }

        public String getTo_key() {
            return to_key;
        }

        public String getWord_key() {
            return word_key;
        }

        public List<RuleBean> getRule() {
            return rule;
        }

        public List<ResolutionRuleBean> getResolution_rule() {
            return resolution_rule;
        }

        /**
         * One key/value entry of the parameters array.
         */
        public static class ParametersBean {
            private String key;
            private String value;

            public String getKey() {
                return key;
            }

            public String getValue() {
                return value;
            }
        }

        public static class RuleBean {
            private String tkk_regx;
            private String tk_function;
            private String tk_key;
            private String cookie_key;

            public String getTkk_regx() {
                return tkk_regx;
            }

            public String getTk_function() {
                return tk_function;
            }

            public String getTk_key() {
                return tk_key;
            }

            public String getCookie_key() {
                return cookie_key;
            }
        }

        public static class ResolutionRuleBean {
            private String obj;
            /**
             * Gson leaves this 0 when the key is absent, and a JSON value that is not an integer
             * fails the whole parse.
             */
            private int array;

            public String getObj() {
                return obj;
            }

            public int getArray() {
                return array;
            }
        }
    }
}
