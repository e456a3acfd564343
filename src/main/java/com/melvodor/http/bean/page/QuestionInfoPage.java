/*
 * Holds one question and its replies from question_info and reply_list, on top of CommonPaperPage;
 * it has no getList, so replies are reached only through getReplyList.
 */
package com.melvodor.http.bean.page;

import com.google.gson.annotations.SerializedName;
import com.melvodor.http.bean.part.Question;
import com.melvodor.http.bean.part.QuestionReply;

import java.util.List;

public class QuestionInfoPage extends CommonPaperPage {

	@SerializedName("question_info")
	private Question questionInfo;
	@SerializedName("reply_list")
	private List<QuestionReply> replyList;

	public Question getQuestionInfo() {
		return questionInfo;
	}

	public void setQuestionInfo(Question questionInfo) {
		this.questionInfo = questionInfo;
	}

	public List<QuestionReply> getReplyList() {
		return replyList;
	}

	public void setReplyList(List<QuestionReply> replyList) {
		this.replyList = replyList;
	}

}
