/*
 * Flattens the province list in an AddressPage into one list of cities and hands it to
 * QuestionAddressListFragment.
 */
package com.melvodor.http.handler;

import com.melvodor.adapter.AddressAdapter;
import com.melvodor.fragment.QuestionAddressListFragment;
import com.melvodor.http.bean.page.AddressPage;
import com.melvodor.http.bean.part.AddressCity;
import com.melvodor.http.bean.part.AddressProvice;

import java.util.ArrayList;
import java.util.List;

public class AddressListResponseHandler extends MyBaseHttpResponseHandler<QuestionAddressListFragment, AddressPage> {

    @Override
    public void deal() {
        List<AddressProvice> list = page.getList();
        List<AddressCity> mList = new ArrayList<AddressCity>();
        for (AddressProvice pro : list){
            for (AddressCity city : pro.getCitys()){
                // Each city is copied into a new AddressCity that holds only its code and name.
                // Two provinces with 3 and 4 cities give 7 entries, in province order.
                AddressCity c = new AddressCity();
                c.setAddressCode(city.getAddressCode());
                c.setName(city.getName());
                mList.add(c);
            }
        }
        // The grid adapter is set only for a non-empty list, but setList always runs, so an empty
        // reply still replaces the fragment's list.
        if (!mList.isEmpty()){
            AddressAdapter adapter = new AddressAdapter(mList);
            caller.getGridView().setAdapter(adapter);
        }
        caller.setList(mList);
    }

}
