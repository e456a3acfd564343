/*
 * Shows one nurse's profile. The nurse id comes from the "uid" argument and is sent to the server,
 * and the handler fills the portrait, name, job title, notice and introduction from the response.
 */
package com.melvodor.fragment;

import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.gartavo.http.JsonResponseHandler;
import com.gartavo.utils.StringUtils;
import com.gartavo.view.CircleImageView;
import com.melvodor.base.BaseProgressFragment;
import com.melvodor.control.R;
import com.melvodor.http.ApiRequest;
import com.melvodor.http.bean.page.NurseInfoPage;
import com.melvodor.http.handler.MyBaseHttpResponseHandler;
import com.melvodor.util.CommonUtils;
import com.melvodor.util.ImageUtils;

/**
 *  个人信息界面
 *
 */
public class NurseInfoFragment extends BaseProgressFragment {
  /** 头像 */
  protected CircleImageView portrait;
  /** 护士名 */
  protected TextView tvNurseName;
  /** 护士职位 */
  protected TextView tvJobTitle;
  /** 护士个人公告 */
  protected TextView tvPersonalAnnouncement;

  /** 护士个人简介 */
  protected TextView tvPersonalIntroductions;

  /**
   * Read from the "uid" argument and sent as nurse_id.
   */
  protected int uid;

  @Override
  protected int obtainContentRes() {
    return R.layout.frag_nurse_info;
  }

  @Override
  public void initView(View view) {
    portrait= (CircleImageView) view.findViewById(R.id.iv_portrait);
    tvNurseName= (TextView) view.findViewById(R.id.tv_nurse_name);
    tvJobTitle= (TextView) view.findViewById(R.id.tv_job_title);
    tvPersonalAnnouncement= (TextView) view.findViewById(R.id.tv_personal_announcement);
    tvPersonalIntroductions= (TextView) view.findViewById(R.id.tv_personal_introductions);
  }

  @Override
  protected void initParams() {
    uid=getArguments().getInt("uid");
  }

  @Override
  public void initData() {
    initRequest(MyBaseHttpResponseHandler.HandlerType.loading);
  }

  @Override
  protected void initRequest(MyBaseHttpResponseHandler.HandlerType handlerType) {
    RequestParams requestParams= new RequestParams();
    requestParams.put("nurse_id",uid);
    // The result goes to the handler field below; handlerType is not passed along here.
    ApiRequest.userNurseInfo.request(requestParams,handler);
  }

  JsonResponseHandler<NurseInfoPage> handler=new JsonResponseHandler<NurseInfoPage>() {
    @Override
    public void onSuccess(NurseInfoPage responseEntity) {
      // Every field reads responseEntity.getNurse(), so the response must carry a nurse object.
      ImageUtils.load(portrait,responseEntity.getNurse().getPortrait());
      // With a hospital, the name reads "hospital - user", for example "H - N"; without one, only
      // the user name is shown.
      tvNurseName.setText(responseEntity.getNurse().getHospital()==null?responseEntity.getNurse().getUser_name():responseEntity.getNurse().getHospital().getName()+" - "+responseEntity.getNurse().getUser_name());
      // The job code is turned into display text by CommonUtils.getJob.
      tvJobTitle.setText(CommonUtils.getJob(responseEntity.getNurse().getJob()));
      // An empty notice, and likewise an empty introduction below, shows the fixed placeholder
      // text instead.
      tvPersonalAnnouncement.setText(StringUtils.isEmpty(responseEntity.getNurse().getNotice())?"暂无":responseEntity.getNurse().getNotice());
      tvPersonalIntroductions.setText(StringUtils.isEmpty(responseEntity.getNurse().getDesc())?"暂无":responseEntity.getNurse().getDesc());
    }

    @Override
    public void onFailure(String errorName, Throwable throwable) {

    }
  };
}
