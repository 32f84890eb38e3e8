/*
 * Holds three groups of bound accounts. Each group has a plain list of strings and a parallel list
 * of Info entries, each pairing an email with a login type. The lists start null, and setters keep
 * the list passed in, so callers must check for null, and later changes to a passed list show
 * here.
 */
package com.quatetro.phplogin.bean;

import java.util.List;

public class BindEmailBean {

    /**
     * Nothing here keeps a string list and its info list at the same length or order.
     */
    private List<String> cloud_100_array;
    private List<Info> cloud_100_info_array;
    private List<String> cloud_10_array;
    private List<Info> cloud_10_info_array;
    private List<String> email_array;
    private List<Info> email_info_array;

    public List<String> getCloud_100_array() {
        return cloud_100_array;
    }

    public List<Info> getCloud_100_info_array() {
        return cloud_100_info_array;
    }

    public List<String> getCloud_10_array() {
        return cloud_10_array;
    }

    public List<Info> getCloud_10_info_array() {
        return cloud_10_info_array;
    }

    public List<String> getEmail_array() {
        return email_array;
    }

    public List<Info> getEmail_info_array() {
        return email_info_array;
    }

    public void setCloud_100_array(List<String> cloud_100_array) {
        this.cloud_100_array = cloud_100_array;
    }

    public void setCloud_100_info_array(List<Info> cloud_100_info_array) {
        this.cloud_100_info_array = cloud_100_info_array;
    }

    public void setCloud_10_array(List<String> cloud_10_array) {
        this.cloud_10_array = cloud_10_array;
    }

    public void setCloud_10_info_array(List<Info> cloud_10_info_array) {
        this.cloud_10_info_array = cloud_10_info_array;
    }

    public void setEmail_array(List<String> email_array) {
        this.email_array = email_array;
    }

    public void setEmail_info_array(List<Info> email_info_array) {
        this.email_info_array = email_info_array;
    }

    /**
     * A non-static inner class, so creating one in code needs an enclosing instance, as in
     * bean.new Info().
     */
    public class Info {
        private String email;

        private String loginType;

        public String getEmail() {
            return email;
        }

        public String getLoginType() {
            return loginType;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setLoginType(String loginType) {
            this.loginType = loginType;
        }
    }
}
