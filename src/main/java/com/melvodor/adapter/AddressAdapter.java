package com.melvodor.adapter;

import com.melvodor.http.bean.part.AddressCity;

import java.util.List;

/**
 * The cities of the question city page's grid: the same cells as the service city grid.
 */
public class AddressAdapter extends ChooseCityAdapter {

	public AddressAdapter(List<AddressCity> cities) {
		super(cities);
	}
}
