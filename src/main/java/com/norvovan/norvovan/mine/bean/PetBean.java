/*
 * Holds one pet record as plain fields with a getter and setter per field; no method validates or
 * converts anything. Text fields are Strings, and several flags and codes are primitive ints that
 * default to 0 when never set. weight, weightType, startWeight, endWeight and neuteringTime are
 * typed Object, so whatever was stored comes back unchanged and the caller must cast or inspect
 * it.
 */
package com.norvovan.norvovan.mine.bean;

public class PetBean {

    private String kindType;
    private String idCard;
    private String kind;
    /**
     * Primitive int, so an absent value reads as 0 and cannot be told apart from an explicit 0.
     */
    private int sex;
    private String photo;
    private String birth;
    private int studbook;
    /**
     * Typed Object: the getter returns whatever was stored, possibly null, and callers must check
     * its runtime type before using it as a number or as text.
     */
    private Object weight;
    private String kindBreedId;
    private int neutering;
    private Object weightType;
    /**
     * Kept as text; nothing in this class parses or formats it.
     */
    private String createTime;
    private Object endWeight;
    private String name;
    private Object startWeight;
    private String id;
    private String kindSize;
    private String kindId;
    /**
     * Primitive like sex, studbook and neutering, so it also defaults to 0.
     */
    private int cardStatus;
    private String kindBreed;
    /**
     * Also typed Object, like the weight fields.
     */
    private Object neuteringTime;

    /**
     * This getter and setter pair comes before the others but, like them, passes the value through
     * unchanged.
     */
    public Object getNeuteringTime() {
        return neuteringTime;
    }

    public void setNeuteringTime(Object neuteringTime) {
        this.neuteringTime = neuteringTime;
    }

    public String getKindType() {
        return kindType;
    }

    public void setKindType(String kindType) {
        this.kindType = kindType;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public int getStudbook() {
        return studbook;
    }

    public void setStudbook(int studbook) {
        this.studbook = studbook;
    }

    public Object getWeight() {
        return weight;
    }

    public void setWeight(Object weight) {
        this.weight = weight;
    }

    public String getKindBreedId() {
        return kindBreedId;
    }

    public void setKindBreedId(String kindBreedId) {
        this.kindBreedId = kindBreedId;
    }

    public int getNeutering() {
        return neutering;
    }

    public void setNeutering(int neutering) {
        this.neutering = neutering;
    }

    public Object getWeightType() {
        return weightType;
    }

    public void setWeightType(Object weightType) {
        this.weightType = weightType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Object getEndWeight() {
        return endWeight;
    }

    public void setEndWeight(Object endWeight) {
        this.endWeight = endWeight;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getStartWeight() {
        return startWeight;
    }

    public void setStartWeight(Object startWeight) {
        this.startWeight = startWeight;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKindSize() {
        return kindSize;
    }

    public void setKindSize(String kindSize) {
        this.kindSize = kindSize;
    }

    public String getKindId() {
        return kindId;
    }

    public void setKindId(String kindId) {
        this.kindId = kindId;
    }

    public int getCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(int cardStatus) {
        this.cardStatus = cardStatus;
    }

    public String getKindBreed() {
        return kindBreed;
    }

    public void setKindBreed(String kindBreed) {
        this.kindBreed = kindBreed;
    }
}
