/*
 * Holds one pet record as plain mutable fields, each with a getter that returns it and a setter
 * that stores the given value unchanged. No method reads or changes any other field, so fields can
 * be set in any order, and a field never set reads back as null for String fields and 0 for int
 * fields.
 */
package com.norvovan.norvovan.mine.mineBean;

//宠物列表
public class PetListBean {

    /**
     * Text value kept apart from the int neutering field; setting one never updates the other.
     */
    private String neuteringTime;
    private String kindType;
    private String idCard;
    private String kind;
    /**
     * Stored as a raw int with no range check, so any int passed to the setter is kept and 0 is
     * returned until it is set.
     */
    private int sex;
    private String photo;
    private String birth;
    private int studbook;
    /**
     * Whole-number value, so any fractional amount must be rounded before it is stored.
     */
    private int weight;
    private String kindBreedId;
    private int neutering;
    /**
     * Int kept beside weight, startWeight and endWeight without being used to convert or check
     * them.
     */
    private int weightType;
    private String createTime;
    /**
     * Nothing here enforces startWeight less than or equal to endWeight; both setters accept any
     * int independently.
     */
    private int endWeight;
    private String name;
    private int startWeight;
    /**
     * Identifier held as text, so ids are compared as strings and leading zeros are kept.
     */
    private String id;
    private String kindSize;
    private String kindId;
    /**
     * Raw int with no range check, read back as 0 until set.
     */
    private int cardStatus;
    private String kindBreed;

    public String getNeuteringTime() {
        return neuteringTime;
    }

    public void setNeuteringTime(String neuteringTime) {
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

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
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

    public int getWeightType() {
        return weightType;
    }

    public void setWeightType(int weightType) {
        this.weightType = weightType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getEndWeight() {
        return endWeight;
    }

    public void setEndWeight(int endWeight) {
        this.endWeight = endWeight;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStartWeight() {
        return startWeight;
    }

    public void setStartWeight(int startWeight) {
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
