package com.norvovan.norvovan.mine.bean;

/**
 * One followed entry in the concerns list: an id, a name, a line of text and an image.
 */
public class MyConcernsBean {
    private int goodsId;
    private String goodsName;
    private String content;
    private String image;

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
