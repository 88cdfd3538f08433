package com.quaromex.xieshi.module.meet.repository;

import com.google.gson.Gson;
import com.quaromex.xieshi.http.service.MisApiService;
import com.quaromex.xieshi.module.meet.bean.MeetingBean;
import com.valvirel.Pro.common.Util.Constants;
import com.valvirel.Pro.network.base.BaseRepository;
import com.valvirel.Pro.network.conversion.ResponseObserver;
import com.valvirel.Pro.network.manage.XSRetrofit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The meeting services (ServiceMis.asmx), each with the log-in token.
 */
public class MeetRepository extends BaseRepository {

    private MisApiService service() {
        return XSRetrofit.getInstance().getService(MisApiService.class);
    }

    /** The meetings the user is invited to. */
    public void getMeetingList(ResponseObserver<List<MeetingBean>> observer) {
        requestApi(service().getMeetingList(param(new HashMap<>())), observer);
    }

    /** Signs the user in; the answer is the time of signing. */
    public void sign(String meetingId, ResponseObserver<String> observer) {
        Map<String, Object> map = new HashMap<>();
        map.put("MeetingId", meetingId);
        requestApi(service().meetingSign(param(map)), observer);
    }

    /** Names the person who attends in the user's place. */
    public void otherConfirm(String meetingId, String fullName, String phone, ResponseObserver<MeetingBean.MeetingUserBean> observer) {
        Map<String, Object> map = new HashMap<>();
        map.put("MeetingId", meetingId);
        map.put("FullName", fullName);
        map.put("Phone", phone);
        requestApi(service().meetingOtherConfirm(param(map)), observer);
    }

    /** A Word document as the server renders it: {Title, Html}. */
    public void getWordPreview(String fileName, ResponseObserver<Map<String, String>> observer) {
        Map<String, Object> map = new HashMap<>();
        map.put("FileName", fileName);
        requestApi(service().getWordPreview(param(map)), observer);
    }

    private static String param(Map<String, Object> map) {
        map.put("Token", Constants.User.GET_TOKEN());
        return new Gson().toJson(map);
    }
}
