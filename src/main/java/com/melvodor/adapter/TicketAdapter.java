/*
 * Builds each row of a ticket list from the PurchasePayTicket items in the inherited mDatas list.
 * getRealView reuses a recycled row when it carries a ViewHolder tag, and otherwise inflates the
 * ticket layout and attaches a new holder. It then fills in the cover text, name and expiry text,
 * and picks the background and status mark. A ticket whose valid flag equals TICKET_IS_VALID gets
 * the available look whatever its status; otherwise the status code chooses the background and the
 * mark image.
 */
package com.melvodor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvodor.common.Constants;
import com.melvodor.control.R;
import com.melvodor.http.bean.part.PurchasePayTicket;

public class TicketAdapter extends ListBaseAdapter<PurchasePayTicket> {

	@SuppressWarnings("deprecation")
	@Override
	public View getRealView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Checking the tag as well as null means a recycled view without a holder is inflated
		// again, so the cast in the else branch always finds a ViewHolder.
		if (convertView == null || convertView.getTag() == null) {
			convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.listview_ticket_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		PurchasePayTicket item = mDatas.get(position);

		if (item == null) {
			return convertView;
		}
		
	    holder.text.setText(item.getCoverShown());
	    holder.name.setText(item.getName());
	    holder.time.setText(item.expireTimeDao());

		// The valid flag is checked before the status, so a valid ticket never reaches the switch.
		if (item.getIsValid() == Constants.TICKET_IS_VALID) {
			holder.bg.setBackgroundResource(R.drawable.bg_ticket_is_available);
			// Hiding the mark is needed because a recycled row may still show a mark from an
			// earlier item.
			holder.mark.setVisibility(View.GONE);
		}else{
			 // Only the available status hides the mark; the used, invalid, expired and locked
			 // statuses each show their own mark over the unavailable background.
			 switch (item.getStatus()) {
	            case Constants.TICKET_STATUS_IS_AVAILABLE://未使用
	            	holder.bg.setBackgroundResource(R.drawable.bg_ticket_is_available);
	    			holder.mark.setVisibility(View.GONE);
	                break;
	            case Constants.TICKET_STATUS_IS_USE://已使用
	            	holder.bg.setBackgroundResource(R.drawable.bg_ticket_is_un_available);
	    			holder.mark.setImageResource(R.drawable.ic_ticket_is_use);
	    	        holder.mark.setVisibility(View.VISIBLE);
	                break;
	            case Constants.TICKET_STATUS_IS_UN_AVAILABLE://已失效
	            	holder.bg.setBackgroundResource(R.drawable.bg_ticket_is_un_available);
	    			holder.mark.setImageResource(R.drawable.ic_ticket_is_un_available);
	    			holder.mark.setVisibility(View.VISIBLE);
	                break;
	            case Constants.TICKET_STATUS_IS_EXPIRES://已过期
	            	holder.bg.setBackgroundResource(R.drawable.bg_ticket_is_un_available);
	    			holder.mark.setImageResource(R.drawable.ic_ticket_expires);
	    			holder.mark.setVisibility(View.VISIBLE);
	                break;
	            case Constants.TICKET_STATUS_IS_LOCK://不可使用
	            	holder.bg.setBackgroundResource(R.drawable.bg_ticket_is_un_available);
	    			holder.mark.setImageResource(R.drawable.ic_ticket_is_lock);
	    			holder.mark.setVisibility(View.VISIBLE);
	            	break;

	        }
		}
		
		

		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs once per inflated row, not on every bind.
	 */
	protected class ViewHolder {

		ViewGroup bg;
		TextView text;
		ImageView mark;
		TextView name;
		TextView time;

		public ViewHolder(View view) {
			bg = (ViewGroup) view.findViewById(R.id.id_account_ticket_item_bg);
			text = (TextView) view.findViewById(R.id.id_account_ticket_item_text);
			mark = (ImageView) view.findViewById(R.id.id_account_ticket_item_mark);
			name = (TextView) view.findViewById(R.id.id_account_ticket_item_name);
			time = (TextView) view.findViewById(R.id.id_account_ticket_item_time);
		}
	}

}
