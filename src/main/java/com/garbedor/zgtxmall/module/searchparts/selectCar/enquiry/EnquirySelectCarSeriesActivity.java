/*
 * Lists the sub-brands of the brand that starts the path, each heading followed by its models, and
 * hands the finished car back when a model is tapped. The base class's onCreate calls
 * processUIByNet, which sends the brand's id and fills mRows with one String heading per sub-brand
 * and one [sub-brand, model] array per model before calling showRows. A tap on a model reaches
 * onPick, which appends both levels to data and calls handBack.
 */
package com.garbedor.zgtxmall.module.searchparts.selectCar.enquiry;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.garbedor.zgtxmall.entity.SelectCarEntity;
import com.garbedor.zgtxmall.network.javabean.SearchSmallSubBrandAndModel;
import com.garbedor.zgtxmall.network.requestfilter.SearchSmallSubBrandAndModelRequestFilter;

import java.util.Arrays;

/**
 * 询价选车型, small car after the brand: the brand's sub-brands, each with its models. A model
 * completes the car (brand, sub-brand, model) and goes back to the enquiry form.
 */
public class EnquirySelectCarSeriesActivity extends EnquirySelectStepActivity {

    /**
     * @param bundle "data": the chosen brand as the path's first level, "masterBrandLogo" its logo
     */
    public static void openActivityForResult(Activity activity, int selectCarType, Bundle bundle, int requestCode) {
        // The bundle must hold "data" with at least the brand, since processUIByNet reads its
        // first element.
        open(activity, EnquirySelectCarSeriesActivity.class, selectCarType, bundle, requestCode);
    }

    @Override
    protected String title() {
        return "请选择车系";
    }

    @Override
    public void processUIByNet() {
        SearchSmallSubBrandAndModelRequestFilter filter = new SearchSmallSubBrandAndModelRequestFilter(this);
        // The first path entry is the brand; an empty path would throw here.
        filter.requestBean.paras.masterBrandId = data.get(0).id;
        send(filter, filter.requestBean, new BaseRequestFilterLayer.AccessResultFromFilter<SearchSmallSubBrandAndModel>() {
            @Override
            public void onSuccess(SearchSmallSubBrandAndModel result) {
                // Rows are cleared before refilling so a repeated answer does not append to the
                // old list.
                mRows.clear();
                // Only respCode "0" with a non-null smallCar list counts as success; an empty list
                // still succeeds but leaves mRows empty, so showRows shows the empty text.
                boolean ok = result != null && "0".equals(result.respCode) && result.smallCar != null;
                if (ok) {
                    for (SearchSmallSubBrandAndModel.SubBrandAndModel sub : result.smallCar) {
                        // The heading row is the plain name String; the list's click handler
                        // ignores it.
                        mRows.add(sub.brandName);
                        // One sub-brand entity is shared by all of its models' rows.
                        SelectCarEntity subBrand = entity(sub.brandId, sub.brandName);
                        // A sub-brand whose modelList is null keeps its heading but offers no
                        // choices under it.
                        if (sub.modelList != null) {
                            for (SearchSmallSubBrandAndModel.SubModel model : sub.modelList) {
                                // Order matters: with brand B, sub-brand S and model M, a tap
                                // makes data [B, S, M].
                                mRows.add(new SelectCarEntity[] { subBrand, entity(model.modelId, model.modelName) });
                            }
                        }
                    }
                }
                // Reached on success and on a bad answer alike; showRows clears the rows when ok
                // is false.
                showRows(ok, "没有找到相关车系,返回修改一下车型吧");
            }

            @Override
            public void onFailed(View errorView, RequestError error, int errorType) {
                // Failure only shows a toast; rows and the empty text stay as they were.
                netFailedToast();
            }
        });
    }

    @Override
    protected void onPick(SelectCarEntity[] levels) {
        // Extends the path received in the intent; handBack reads data as the chosen car.
        data.addAll(Arrays.asList(levels));
        handBack();
    }
}
