/*
 * Fills the service detail fragment from a HomeRoomServiceItemPage. It builds the top slider and
 * labels the comment tab with the comment count. It then pushes the introduction or notice text
 * into whichever child fragment sits in the content container. Last, it stores the page on the
 * fragment with setItemPage.
 */
package com.melvodor.http.handler;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.melvodor.common.Constants;
import com.melvodor.control.R;
import com.melvodor.fragment.HomeServiceInfoFragment;
import com.melvodor.fragment.HomeServiceInfoIntroduceFragment;
import com.melvodor.fragment.HomeServiceInfoNeedKnowFragment;
import com.melvodor.http.bean.page.HomeRoomServiceItemPage;
import com.melvodor.http.bean.part.HomeTopSlide;

import java.util.List;

public class HomeServiceInfoHandler extends
		MyBaseHttpResponseHandler<HomeServiceInfoFragment, HomeRoomServiceItemPage> {
	private static final String URL = "url";

	public static final String TITLE = "title";

	@Override
	public void deal() {
		List<HomeTopSlide> topSlides = page.getTopSlide();
		// With exactly one slide, auto-cycling stops; for null, empty or two or more slides, the
		// cycle duration is set instead.
		if(topSlides != null && topSlides.size() == 1) {
			caller.getSlider().stopAutoCycle();
		} else {
			caller.getSlider().setDuration(Constants.TOP_SLIDE_DURATION);
		}
		if (topSlides != null) {
			for (HomeTopSlide topSlide : topSlides) {
				TextSliderView textSliderView = new TextSliderView(caller.getActivity());
				textSliderView.bundle(new Bundle()).description(topSlide.getTitle())
						.image(topSlide.getPic()).setScaleType(BaseSliderView.ScaleType.Fit);
				// Only slides whose action type matches ActionType.none are added to the slider,
				// and their title is also kept in the slide bundle under TITLE.
				if(Constants.ActionType.none.getType() == topSlide.getActionType()) {
					textSliderView.getBundle().putString(TITLE, topSlide.getTitle());
					caller.getSlider().addSlider(textSliderView);
				}
			}
		}
		
		// 评论tab显示评论数
		TabWidget tabWidget = caller.getTabHost().getTabWidget();
		
		// Only the child at index 1 is relabelled, for example the comment tab name followed by
		// "(12)" for 12 comments.
		for (int i = 0; i < tabWidget.getChildCount(); i++) {
			if(i == 1) {
				View childAt = tabWidget.getChildAt(i);
				TextView textView = (TextView) childAt.findViewById(R.id.id_main_home_service_item_info_tab_text);
				textView.setText(HomeServiceInfoFragment.InfoTabEnum.comment.getName() + "(" + page.getCommentCount() + ")");
			}
		}
		
		// 将内容填充到当前显示的tab内
		Fragment frag = caller.getActivity().getSupportFragmentManager().
				findFragmentById(R.id.id_main_home_service_item_info_content);
		// Only an introduce or need-know fragment gets its text here; any other fragment in the
		// container is left unchanged.
		if(frag.isAdded()) {
			if(page != null) {
				if(frag instanceof HomeServiceInfoIntroduceFragment) {
					HomeServiceInfoIntroduceFragment introduceFrag = (HomeServiceInfoIntroduceFragment) frag;
					introduceFrag.setIntroduce(page.getIntroduction());
				} else if(frag instanceof HomeServiceInfoNeedKnowFragment) {
					HomeServiceInfoNeedKnowFragment needKnowFrag = (HomeServiceInfoNeedKnowFragment) frag;
					needKnowFrag.setNeedKnow(page.getNotice());
				}
			}
			
		}
		caller.setItemPage(page);
	}
	
}
