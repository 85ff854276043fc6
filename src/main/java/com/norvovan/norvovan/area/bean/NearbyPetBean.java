package com.norvovan.norvovan.area.bean;

import java.util.List;

/**
 * Members near a place: the reader's own photo, how many there are and each one's position, status
 * (type 0 out walking, 1 at home) and distance.
 */
public class NearbyPetBean {
    private String photo;
    private Integer count;
    private List<InfoDTO> info;

    public String getPhoto() { return photo; }

    public Integer getCount() { return count; }

    public List<InfoDTO> getInfo() { return info; }

    public static class InfoDTO {
        private String id, memberId, memberNickname, memberPhoto, remark, latitude, longitude, distance;
        private Integer memberSex, type;

        public String getId() { return id; }

        public String getMemberId() { return memberId; }

        public String getMemberNickname() { return memberNickname; }

        public String getMemberPhoto() { return memberPhoto; }

        public String getRemark() { return remark; }

        public String getLatitude() { return latitude; }

        public String getLongitude() { return longitude; }

        public String getDistance() { return distance; }

        public Integer getMemberSex() { return memberSex; }

        public Integer getType() { return type; }
    }
}
