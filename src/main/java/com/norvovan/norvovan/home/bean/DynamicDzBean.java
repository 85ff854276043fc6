/*
 * Holds the like count and like status that Gson parses from a like-update reply; HotFragment
 * treats status 1 as liked.
 */
package com.norvovan.norvovan.home.bean;

public class DynamicDzBean {

    private int approval;
    private int status;

    public int getApproval() {
        return approval;
    }

    public void setApproval(int approval) {
        this.approval = approval;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
