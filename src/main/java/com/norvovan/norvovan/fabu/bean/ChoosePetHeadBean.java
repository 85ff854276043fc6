/*
 * Holds one pet's record: kind, breed, weight range, neutering state, photo and similar fields,
 * plus a selection flag kept apart from the pet data. Every field is plain get/set state with no
 * validation or derived values, so any checks must be done by callers.
 */
package com.norvovan.norvovan.fabu.bean;

/**
 * No constructor is declared, so a fresh instance has every String null and every int 0 until its
 * setters run; callers reading sex, weight or cardStatus cannot tell an unset 0 from a real 0.
 */
public class ChoosePetHeadBean {
    private String kindType;//门类
    private String idCard;//宠物ｉｄ
    private String kind;//品类
    private int sex;//性别
    private String photo;//宠物头像
    private String birth;//宠物生日
    private String  studbook;//谱系
    /**
     * A single whole-number weight. startWeight and endWeight are separate fields, and nothing
     * here keeps weight between them or keeps start below end.
     */
    private int weight;//宠物体重
    private String kindBreedId;//品种id
    private int neutering;//是否绝育
    private String neuteringTime;//绝育时间
    private int weightType;//体重类型
    private String createTime;//创建时间
    private int endWeight;//最大体重
    private String name;//宠物名字
    private int startWeight;//最小体重
    private String id;//宠物id
    private String kindSize;//体型
    private String kindId;//品类编号
    private int cardStatus;//档案锁定状态
    private String kindBreed;//品种
    /**
     * Selection state rather than part of the pet's description. It starts false and changes only
     * through setChoosed.
     */
    private boolean isChoosed = false;



    /**
     * Follows the boolean getter convention, isChoosed instead of getChoosed, and pairs with
     * setChoosed to read and flip the selection flag.
     */
    public boolean isChoosed() {
        return isChoosed;
    }

    public void setChoosed(boolean choosed) {
        isChoosed = choosed;
    }

    public String getNeuteringTime() {
        return neuteringTime;
    }

    /**
     * neuteringTime is stored independently of neutering, so setting one does not update the
     * other.
     */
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

    public String getStudbook() {
        return studbook;
    }

    public void setStudbook(String studbook) {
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

    /**
     * Returns only the id field; idCard is a distinct String reached through getIdCard.
     */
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
