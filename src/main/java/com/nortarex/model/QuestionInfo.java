/*
 * Groups a question with its answer and the list of follow-ups.
 */
package com.nortarex.model;

import java.util.List;

/**
 * @Description 类描述：在线问答集合
 * 
 */
public class QuestionInfo {
	private Answer answer;
	private List<Askchase> askchase;
	/**
	 * The question is static, so every QuestionInfo shares it, and setQuestion on one instance
	 * changes what getQuestion returns on all.
	 */
	public static Question question;

	public Question getQuestion() {
		return question;
	}

	public void setQuestion(Question question) {
		QuestionInfo.question = question;
	}

	public Answer getAnswer() {
		return answer;
	}

	public void setAnswer(Answer answer) {
		this.answer = answer;
	}

	public List<Askchase> getAskchase() {
		return askchase;
	}

	public void setAskchase(List<Askchase> askchase) {
		this.askchase = askchase;
	}

}
