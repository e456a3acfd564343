/*
 * Fills the home fragment from a HomePage response and routes taps on its service list. deal runs
 * after the base handler has accepted a successful page. It stores the page in the fragment,
 * pushes the top slides, binds the service list adapter, and sets the company-order and
 * private-custom icons and titles. The handler registers itself as the list's click listener, so
 * onItemClick reads the same page field that deal displayed and maps a row position back to its
 * HomeService.
 */
package com.melvodor.http.handler;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.melvodor.adapter.HomeServiceListAdapter;
import com.melvodor.common.AccessTokenKeeper;
import com.melvodor.common.Constants;
import com.melvodor.common.MyPageHelper;
import com.melvodor.control.R;
import com.melvodor.fragment.AccountLoginFragment;
import com.melvodor.fragment.HomeFragment;
import com.melvodor.http.bean.page.HomePage;
import com.melvodor.http.bean.part.HomeCompanyOrder;
import com.melvodor.http.bean.part.HomePrivateCustom;
import com.melvodor.http.bean.part.HomeService;
import com.melvodor.http.bean.part.HomeTopSlide;
import com.melvodor.util.ImageUtils;

import java.util.List;

/**
 * Home</br>
 * 
 */
public class HomeResponseHandler extends
		MyBaseHttpResponseHandler<HomeFragment, HomePage>
implements AdapterView.OnItemClickListener {

	public HomeResponseHandler() {
	}

	@Override
	public void deal() {
		caller.setModel(page);
		
		// slide
		List<HomeTopSlide> topSlides = page.getTopSlide();
		caller.setSlides(topSlides);
		
		// service list
		if(page.getServiceList() != null && page.getServiceList().size() > 0) {
			HomeServiceListAdapter adapter = new HomeServiceListAdapter(page.getServiceList());
			caller.getListView().setAdapter(adapter);
			caller.getListView().setOnItemClickListener(this);
		}
		
		// company order
		HomeCompanyOrder homeCompanyOrder = page.getCompanyOrder();
		ImageUtils.load(R.drawable.ic_main_content_company_order, caller.getCompanyIcon(),
				homeCompanyOrder.getIcon());
		caller.getCompanyTitle().setText(homeCompanyOrder.getName());
		
		// private custom
		HomePrivateCustom homePrivateCustom = page.getPrivateCustom();
		ImageUtils.load(R.drawable.ic_main_content_private_custom, caller.getPrivateIcon(),
				homePrivateCustom.getIcon());
		caller.getPrivateTitle().setText(homePrivateCustom.getName());
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes the same list the adapter was built from, so row 0 maps to the first
		// HomeService of the page.
		HomeService service = page.getServiceList().get(position);
		if(null != service) {
			// The nurse and health types open their pages with the type stored under
			// "service_type". Type 6 needs a logged-in token and otherwise opens the login page.
			// Any other type does nothing.
			if(service.getType() == Constants.HOME_SERVICE_NURSE_PERSON){
				Bundle data = new Bundle();
				data.putInt("service_type", Constants.HOME_SERVICE_NURSE_PERSON);
				MyPageHelper.homeServiceNurse.showMyPage(caller.getActivity(), data);
			}else if(service.getType() == Constants.HOME_SERVICE_HEALTH_PERSON){
				Bundle data = new Bundle();
				data.putInt("service_type", Constants.HOME_SERVICE_HEALTH_PERSON);
				MyPageHelper.homeServiceHealth.showMyPage(caller.getActivity(), data);
			}else if(service.getType() == 6){
				AccessTokenKeeper accessTokenKeeper = AccessTokenKeeper.readAccessToken(caller.getActivity());
				if (accessTokenKeeper.isLogin()) {
					MyPageHelper.questionAdd.showMyPage(caller.getActivity());
				} else {
					AccountLoginFragment.go(caller.getActivity());
				}
				
			}
		}
		
		
	}

}
