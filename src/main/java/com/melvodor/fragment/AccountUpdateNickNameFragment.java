/*
 * Edits the nickname. The current name arrives in the "nickname" argument and is put into the text
 * field in initData, once the view exists. The submit menu item returns the typed name to the
 * calling activity.
 */
package com.melvodor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.gartavo.utils.StringUtils;
import com.melvodor.base.BaseProgressFragment;
import com.melvodor.common.AppContext;
import com.melvodor.control.R;

public class AccountUpdateNickNameFragment extends BaseProgressFragment {
	protected EditText etContent;
	private String nickName;

	@Override
	protected int obtainContentRes() {
		return R.layout.frag_account_update_nickname;
	}

	@Override
	protected void initParams() {
		nickName = getArguments().getString("nickname");
	}

	@Override
	public void initView(View view) {
		etContent = (EditText) view.findViewById(R.id.et_content);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getActivity().getMenuInflater().inflate(R.menu.menu_submit, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (R.id.id_menu_question_add_right == item.getItemId()) {
			String content = etContent.getText().toString();

			// A blank entry only shows a toast and keeps the screen open, so the caller never
			// receives an empty name. Otherwise the name goes back under the same "nickname" key
			// with RESULT_OK, which AccountUpdateFragment requires before reading it.
			if (StringUtils.isBlank(content)) {
				AppContext.showToastShort("请先填写昵称");
			} else {
				Intent intent = new Intent();
				intent.putExtra("nickname", content);
				caller.setResult(Activity.RESULT_OK, intent);
				caller.finish();
			}
			return true;
		} else {
			// Returning false leaves other menu items to the default handling.
			return false;
		}
	}

	@Override
	public void initData() {
		etContent.setText(nickName);
	}
}
