package com.melvodor.http.bean.page;

import com.google.gson.annotations.SerializedName;
import com.melvodor.base.ListEntity;
import com.melvodor.http.bean.part.Question;

import java.util.List;

/**
 * A page of questions (also the question home's list); getResult returns this page as its own
 * paging result.
 */
public class QuestionListPage extends CommonPaperPage implements ListEntity<Question> {

	private static final long serialVersionUID = 1L;

	@SerializedName("question_list")
	private List<Question> list;

	@Override
	public List<Question> getList() {
		return list;
	}

	@Override
	public CommonPaperPage getResult() {
		return this;
	}

}
