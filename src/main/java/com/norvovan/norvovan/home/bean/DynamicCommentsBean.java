package com.norvovan.norvovan.home.bean;

/**
 * A comment or reply: tid is the thread's top comment, pid the comment replied to; commentStatus 1
 * lets the reader delete it; comment is the number of replies.
 */
public class DynamicCommentsBean {
    private InfoBean info;

    public InfoBean getInfo() { return info; }

    public static class InfoBean {
        private String id, memberId, nickname, photo, content, createTime, tid, pid, bindMemberNickname;
        private int approval, comment, approvalStatus, commentStatus;

        public String getId() { return id; }

        public String getMemberId() { return memberId; }

        public String getNickname() { return nickname; }

        public String getPhoto() { return photo; }

        public String getContent() { return content; }

        public String getCreateTime() { return createTime; }

        public String getTid() { return tid; }

        public String getPid() { return pid; }

        public String getBindMemberNickname() { return bindMemberNickname; }

        public int getApproval() { return approval; }

        public int getComment() { return comment; }

        public int getApprovalStatus() { return approvalStatus; }

        public int getCommentStatus() { return commentStatus; }
    }
}
