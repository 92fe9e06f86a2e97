/*
 * Holds a response as plain mutable data: an int result, a message, three string switches and a
 * nested JscodeBean of three strings. No logic runs: each getter returns what its setter last
 * stored, unset strings read null and result reads 0.
 */
package com.synerel.housekeeper.ymtx.bean;

public class JSCodeEntity {

    private int result;
    private String msg;
    private String isonload;
    private String isonturn;
    private JscodeBean jscode;

    /**
     * These accessors sit before the isgoodsitem field they use; member order does not matter in
     * Java, so they still read and write it.
     */
    public String getIsgoodsitem() {
        return isgoodsitem;
    }

    public void setIsgoodsitem(String isgoodsitem) {
        this.isgoodsitem = isgoodsitem;
    }

    private String isgoodsitem;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getIsonload() {
        return isonload;
    }

    public void setIsonload(String isonload) {
        this.isonload = isonload;
    }

    public String getIsonturn() {
        return isonturn;
    }

    public void setIsonturn(String isonturn) {
        this.isonturn = isonturn;
    }

    public JscodeBean getJscode() {
        return jscode;
    }

    public void setJscode(JscodeBean jscode) {
        this.jscode = jscode;
    }

    /**
     * onload and onturn are plain strings that this class neither runs nor checks.
     */
    public static class JscodeBean {

        private String title;
        private String onload;
        private String onturn;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getOnload() {
            return onload;
        }

        public void setOnload(String onload) {
            this.onload = onload;
        }

        public String getOnturn() {
            return onturn;
        }

        public void setOnturn(String onturn) {
            this.onturn = onturn;
        }
    }
}
