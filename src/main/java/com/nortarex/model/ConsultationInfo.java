/*
 * Groups one consultation question with its list of answers. The list is null until setAnswer is
 * called and is stored as the reference given.
 */
package com.nortarex.model;

import java.util.List;

/**
 * @Description 类描述：医患问答集合
 * 
 */

public class ConsultationInfo {
    private Consultation ask;

    private List<ConsultationAnswer> answer;

    public Consultation getAsk() {
        return ask;
    }

    public void setAsk(Consultation ask) {
        this.ask = ask;
    }

    public List<ConsultationAnswer> getAnswer() {
        return answer;
    }

    public void setAnswer(List<ConsultationAnswer> answer) {
        this.answer = answer;
    }

}
