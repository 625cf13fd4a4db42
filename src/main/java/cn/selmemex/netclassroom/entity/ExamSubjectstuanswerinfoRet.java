/*
 * Response for one student's answer to an exam subject: Result plus a single
 * AnswerandmarkinginfoBean with the answer files and the marking result. Appeal details nest the
 * same shape inside their complaint info. The getter returns null until set.
 */
package cn.selmemex.netclassroom.entity;

import java.io.Serializable;

/**
 * ExamSubjectstuanswerinfoRet
 */
public class ExamSubjectstuanswerinfoRet extends Result implements Serializable{

    /**
     * answerandmarkinginfo : {"answerInfo":{"useranswerimgurl":"","useranswerlist":["uploadfile/answer/2019-01-05-13-19-15/f56f0ebddb028ce0fab138dd2635d353.jpg"]},"isanswer":"1","ismarking":"1","markinginfo":{"isright":"0","markingimgurl":"","markinguserid":11150001,"score":"0"},"userexamdetailid":427,"userexamid":89,"userid":94830000}
     */

    private AnswerandmarkinginfoBean answerandmarkinginfo;

    public AnswerandmarkinginfoBean getAnswerandmarkinginfo() {
        return answerandmarkinginfo;
    }

    public void setAnswerandmarkinginfo(AnswerandmarkinginfoBean answerandmarkinginfo) {
        this.answerandmarkinginfo = answerandmarkinginfo;
    }


}
