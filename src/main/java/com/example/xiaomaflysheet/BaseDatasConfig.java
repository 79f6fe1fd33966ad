/*
 * Fetches two lookup lists from the server and fills the static lists useData and CompanyTypeData,
 * which other code reads. getBaseDatas sends one POST to Network.CacheData per key. Each
 * asynchronous callback parses the JSON into a BaseDatasBean and appends name/id pairs to the list
 * for the key it was sent with. Replies arrive independently, so either list may fill first, and
 * each list stays empty until its reply is parsed.
 */
package com.example.xiaomaflysheet;

import android.util.Log;

import com.example.xiaomaflysheet.bean.BaseDatasBean;
import com.example.xiaomaflysheet.bean.ItemValueEntity;
import com.example.xiaomaflysheet.net.Network;
import com.example.xiaomaflysheet.net.Params;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.zw.android.framework.app.AppConfig;

public class BaseDatasConfig extends AppConfig {
    /**
     * The two keys serve both as the request parameter and as the selector for which static list a
     * reply fills.
     */
    public static final String PARAMS_USE = "loan_use";
    public static final String PARAMS_COMPANY_TYPE = "company_type";
    /**
     * The lists are only appended to here, so calling getBaseDatas twice adds every entry twice.
     */
    public static List<ItemValueEntity> useData = new ArrayList<ItemValueEntity>();
    public static List<ItemValueEntity> CompanyTypeData = new ArrayList<ItemValueEntity>();

    public static void getBaseDatas() {
        List<String> list = new ArrayList<>();
        list.add(PARAMS_USE);
        list.add(PARAMS_COMPANY_TYPE);
        for (int i = 0; i < list.size(); i++) {
            // finalI captures the loop index so that the callback, which runs later, can look up
            // which key its reply belongs to.
            final int finalI = i;
            OkHttpUtils
                    .post()
                    .url(Network.CacheData)
                    .params(Params.findBaseDatas(list.get(i)))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            // A failed request is only logged, and that key's list stays as it
                            // was.
                            Log.e("findCourse", e.toString());
                        }

                        @Override
                        public void onResponse(String s, int i) {
                            Gson gson = new Gson();
                            BaseDatasBean baseBean = gson.fromJson(s, BaseDatasBean.class);
                            if (PARAMS_USE.equals(list.get(finalI))) {
                                for (int j = 0; j < baseBean.getData().size(); j++) {
                                    useData.add(new ItemValueEntity(baseBean.getData().get(j).getName(), baseBean.getData().get(j).getId()));
                                }
                            } else if (PARAMS_COMPANY_TYPE.equals(list.get(finalI))) {
                                for (int j = 0; j < baseBean.getData().size(); j++) {
                                    CompanyTypeData.add(new ItemValueEntity(baseBean.getData().get(j).getName(), baseBean.getData().get(j).getId()));
                                }
                            }

                        }
                    });
        }
    }


}
