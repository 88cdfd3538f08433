/*
 * Collects a certificate number, a name and a company filter, runs one of three searches through
 * the view model, and sends the result to a detail or list screen. doSearch picks the search type
 * and stores key, name, company and flg in fields. The list observer later copies those fields
 * into the intent for MisCertificateDisplayActivity, so they must be set before results arrive. A
 * number lookup returns a single bean, which goes straight to CertificateDetailActivity.
 */
package com.quaromex.xieshi.module.mis.activities;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.quaromex.navigation.BarButtonItem;
import com.quaromex.xieshi.R;
import com.quaromex.xieshi.base.BaseVMActivity;
import com.quaromex.xieshi.module.mis.viewmodel.MisCertificateSearchViewModel;
import com.valvirel.Pro.common.Util.Constants;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 证书信息查询
 */
public class MisCertificateSearchActivity extends BaseVMActivity<MisCertificateSearchViewModel> {

    @BindView(R.id.et_mis_Certificate_no)
    EditText certificateNo;
    //证书名称、姓名查询
    @BindView(R.id.et_mis_Certificate_name)
    EditText certificateName;
    //证书公司名查询
    @BindView(R.id.et_mis_Certificate_company)
    EditText certificateCompany;

    private BarButtonItem handleButtonItem;
    private String name;
    private String key;
    private String company;
    /**
     * Set to 1 for a name search, or to 2 or 3 by findCompany for a company search; a number
     * search leaves it unchanged.
     */
    private int flg;

    @Override
    protected void observerData() {
        mViewModel.getCertificateBeanData().observe(this, certificateBean -> {
            Intent intent =
                    new Intent(MisCertificateSearchActivity.this, CertificateDetailActivity.class);
            intent.putExtra("key_certificate_bean", certificateBean);
            startActivity(intent);
        });

        mViewModel.getListContentBean().observe(this, contentBean -> {
            Intent intent;
            // A single match skips the list screen; zero or several matches open
            // MisCertificateDisplayActivity with the whole bean and the query fields.
            if (contentBean.getListContent().size() == 1) {
                //查询结果为1条时
                intent = new Intent(MisCertificateSearchActivity.this, CertificateDetailActivity.class);
                intent.putExtra("key_certificate_bean", (Serializable) contentBean.getListContent().get(0));
            } else {
                //查询结果不为1条时
                intent = new Intent(MisCertificateSearchActivity.this, MisCertificateDisplayActivity.class);
                intent.putExtra("key_certificate_bean", contentBean);
                intent.putExtra("key",key);
                intent.putExtra("name",name);
                intent.putExtra("company",company);
                intent.putExtra("flg",flg);
            }
            startActivity(intent);
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mis_zssearch;
    }

    @Override
    protected void initView() {
        setTitle("证书信息查询");
        handleButtonItem = new BarButtonItem(MisCertificateSearchActivity.this, R.drawable.back, "返回");
        navigationBar.setLeftBarItem(handleButtonItem);
        // The back item opens MisGuideActivity and finishes this screen rather than popping the
        // back stack.
        handleButtonItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MisCertificateSearchActivity.this, MisGuideActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }

    @OnClick(R.id.bt_miszs_tijiao)
    public void doSearch() {
        key = certificateNo.getText().toString().trim();
        name = certificateName.getText().toString().trim();
        company = certificateCompany.getText().toString().trim();
        // The number takes priority over the name, and the name over the company; only the first
        // non-empty field is searched.
        if(key.length() > 0)
        {//证书编號检索
            mViewModel.getCertificateSearch(Constants.User.GET_TOKEN(), key);
        } else
        {
           if(name.length() > 0)
           {//证书名称姓名模糊检索
               flg =1;
               mViewModel.getCertificateSearchByName(Constants.User.GET_TOKEN(),name,flg,1);
           }else
           {//证书公司名模糊检索
               flg = -1;
               // findCompany always returns exactly one entry, so this loop runs once and replaces
               // company and flg with that entry's key and type.
               for (Map.Entry<String, Integer> entry : findCompany(company).entrySet()) {
                   company =entry.getKey();
                   flg = entry.getValue();
               }
               mViewModel.getCertificateSearchByName(Constants.User.GET_TOKEN(),company,flg,1);
           }
        }
    }

    /**
     * 判断查询条件是分类号(2)还是公司名(3)
     * @param sourceStr 输入的查询条件
     * @return 处理后的查询条件及其类型
     */
    public static HashMap<String,Integer> findCompany(String sourceStr){

        HashMap<String,Integer> result = new HashMap<String,Integer>();
        // Input shorter than three characters is kept whole as a company name, for example "ab"
        // gives {"ab"=3}.
        if(sourceStr.length() < 3)
        {
            //长度小于3时原样按公司名处理
            result.put(sourceStr,3);
            return result;
        }
        // Scans for the first non-digit. "12a456" stops at index 2 and yields {"456"=3}, and
        // "abcd" yields {"bcd"=3}. A non-digit at index 4 or later, as in "1234x", keeps the whole
        // string with type 3.
        for(int i=0;i<sourceStr.length();++i){

            if(!Character.isDigit(sourceStr.charAt(i))){
                if(i<4){
                     //前4位内出现非数字时，去掉该字符及其之前的部分
                    result.put(sourceStr.substring(i+1),3);
                    return result;
                }else{
                    result.put(sourceStr,3);
                    return result;
                }

            }
        }
        // Reached only for all-digit input of length 3 or more, so only a 3-digit code is padded:
        // "123" gives {"0123"=2}, while "12345" gives {"12345"=2}.
        if(sourceStr.length() < 4)
        {
            result.put("0"+sourceStr,2);
        }else
        {
            result.put(sourceStr,2);
        }
        return result;
    }
}
