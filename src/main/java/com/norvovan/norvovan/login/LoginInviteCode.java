package com.norvovan.norvovan.login;

/**
 * Reply of the invite-code checks: whether a code is needed, or whether a code exists.
 */
public class LoginInviteCode {
    private boolean status;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
