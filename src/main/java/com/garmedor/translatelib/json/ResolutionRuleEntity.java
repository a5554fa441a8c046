/*
 * Plain data holder for one extraction rule: a method name, an object key, and an array index used
 * when that key is empty. It has getters, setters and a toString that lists all three fields.
 */
package com.garmedor.translatelib.json;

public class ResolutionRuleEntity {
    private String key; //方法方法名
    private String objValue; //取json对象的key，如果为空则获取的是数组的值
    private int arrIndex; //如果上面objValue为空，则会获取该下标的值

    /**
     * Leaves key and objValue null and arrIndex 0, for filling through the setters.
     */
    public ResolutionRuleEntity() {
    }

    public ResolutionRuleEntity(String key, String objValue, int arrIndex) {
        this.key = key;
        this.objValue = objValue;
        this.arrIndex = arrIndex;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getObjValue() {
        return objValue;
    }

    public void setObjValue(String objValue) {
        this.objValue = objValue;
    }

    public int getArrIndex() {
        return arrIndex;
    }

    public void setArrIndex(int arrIndex) {
        this.arrIndex = arrIndex;
    }


    @Override
    public String toString() {
        return "ResolutionRuleEntity{" +
                "key='" + key + '\'' +
                ", objValue='" + objValue + '\'' +
                ", arrIndex=" + arrIndex +
                '}';
    }
}
