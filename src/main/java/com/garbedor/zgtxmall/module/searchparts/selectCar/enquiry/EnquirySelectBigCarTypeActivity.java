/*
 * Second step of the truck branch in the enquiry car picker. It asks the server for the truck
 * types of the brand at the first level of the inherited path, then shows each type as a one-level
 * row. When the user picks a row, the type is appended to a copy of the path, and the path, brand
 * logo and select type are passed on to the series step. The inherited send, showRows and onPick
 * carry the request and the list; this class supplies the request, the rows and the next screen.
 */
package com.garbedor.zgtxmall.module.searchparts.selectCar.enquiry;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.example.httputil.BaseRequestFilterLayer;
import com.example.responsejavabean.RequestError;
import com.garbedor.zgtxmall.entity.SelectCarEntity;
import com.garbedor.zgtxmall.network.javabean.SearchBigCarType;
import com.garbedor.zgtxmall.network.requestfilter.SearchBigCarTypeRequestFilter;

import java.util.ArrayList;

/**
 * 询价选车型, truck after the brand: the brand's truck types. A type goes on to
 * EnquirySelectBigCarSeriesActivity (series, then horsepower and drive form).
 */
public class EnquirySelectBigCarTypeActivity extends EnquirySelectStepActivity {

    /**
     * @param bundle "data": the chosen truck brand as the path's first level, "masterBrandLogo" its logo
     */
    public static void openActivityForResult(Activity activity, int selectCarType, Bundle bundle, int requestCode) {
        // Uses the shared step launcher with this class as the target.
        open(activity, EnquirySelectBigCarTypeActivity.class, selectCarType, bundle, requestCode);
    }

    @Override
    protected String title() {
        return "请选择车型种类";
    }

    @Override
    public void processUIByNet() {
        SearchBigCarTypeRequestFilter filter = new SearchBigCarTypeRequestFilter(this);
        // The brand id comes from the first entry of the path passed in the bundle, so the path
        // must hold at least the brand.
        filter.requestBean.paras.bigCarMasterBrandId = data.get(0).id;
        send(filter, filter.requestBean, new BaseRequestFilterLayer.AccessResultFromFilter<SearchBigCarType>() {
            @Override
            public void onSuccess(SearchBigCarType result) {
                // The rows are cleared before the response is checked, so a failed or empty
                // response leaves an empty list rather than stale types.
                mRows.clear();
                boolean ok = result != null && "0".equals(result.respCode) && result.bigCars != null;
                if (ok) {
                    for (SearchBigCarType.BigCarType type : result.bigCars) {
                        // Each row is a one-element array, which is why onPick reads only
                        // levels[0].
                        mRows.add(new SelectCarEntity[] { entity(type.bigCarTypeId, type.bigCarTypeName) });
                    }
                }
                // ok tells showRows whether the response was usable; the message text asks the
                // user to go back and change the brand.
                showRows(ok, "没有找到相关车型种类,返回修改一下品牌吧");
            }

            @Override
            public void onFailed(View errorView, RequestError error, int errorType) {
                netFailedToast();
            }
        });
    }

    @Override
    protected void onPick(SelectCarEntity[] levels) {
        // Copying keeps this screen's own path unchanged. The next step gets brand then type, for
        // example [brand, type].
        ArrayList<SelectCarEntity> path = new ArrayList<SelectCarEntity>(data);
        path.add(levels[0]);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", path);
        bundle.putString("masterBrandLogo", masterBrandLogo);
        // The select type is passed on under the same key EnquirySelectCarActivity uses for it.
        bundle.putInt("select_car_type", mSelectCarType);
        android.content.Intent intent = new android.content.Intent(this, EnquirySelectBigCarSeriesActivity.class);
        intent.putExtras(bundle);
        // Started with startActivity rather than for a result, so nothing comes back through this
        // screen's onActivityResult.
        startActivity(intent);
    }
}
