/*
 * Base for the enquiry's car-choice steps after the brand. onCreate reads the path, logo and
 * select type from the intent, binds the views, builds the title, path text, confirm button and
 * list in processUI, then lets the subclass start its request in processUIByNet. The subclass
 * fills mRows and calls showRows. A tapped choice goes to the subclass's onPick. handBack stores
 * the chosen car and returns to IMakeEnquiryActivity. mRows is shared by the adapter and the click
 * listener, so its positions are the list's positions.
 */
package com.garbedor.zgtxmall.module.searchparts.selectCar.enquiry;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.SelectCarUtils;
import com.garbedor.zgtxmall.common.util.enquiry.CustomAlarmView;
import com.garbedor.zgtxmall.entity.SelectCarEntity;
import com.garbedor.zgtxmall.module.BaseActivity;
import com.garbedor.zgtxmall.module.inquiry.IMakeEnquiryActivity;
import com.garbedor.zgtxmall.module.searchparts.HeadedRowsAdapter;
import com.garbedor.zgtxmall.network.javabean.SearchCarKeywordAssociation;

import java.util.ArrayList;
import java.util.List;

/**
 * One step of the enquiry's car choice after the brand: shows the path chosen so far ("data", the
 * brand first), lists the next level under headings and lets the user hand back the car chosen so
 * far when "select_car_type" is 1. Rows are headings (String) or choices (the SelectCarEntity
 * levels a tap appends to the path).
 */
public abstract class EnquirySelectStepActivity extends BaseActivity {
    /**
     * The chosen path, brand first; subclasses append to it before handBack.
     */
    protected ArrayList<SelectCarEntity> data;
    /**
     * May be empty, in which case handBack stores no icon.
     */
    protected String masterBrandLogo;
    /**
     * 1 shows the confirm button so the car can be handed back before the last level.
     */
    protected int mSelectCarType;
    /**
     * Mixed rows: a String is a heading and a SelectCarEntity[] is a choice.
     */
    protected final List<Object> mRows = new ArrayList<Object>();
    protected RelativeLayout rootView;
    private TextView tvEmpty;
    private BaseAdapter mAdapter;

    /**
     * The caller's bundle extras are copied first, then select_car_type is added, so that key
     * always holds the passed value.
     */
    static void open(Activity activity, Class<?> cls, int selectCarType, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, cls);
        intent.putExtras(bundle);
        intent.putExtra("select_car_type", selectCarType);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the views must exist before processUI, and mAdapter must exist before
        // a response can reach showRows.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquiry_select_step);
        getDataFromOtherComponent();
        findViewFromLayout();
        processUI();
        processUIByNet();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void getDataFromOtherComponent() {
        Bundle bundle = getIntent().getExtras();
        // The extras must be present; a missing "data" leaves data null and processUI's loop
        // throws.
        data = (ArrayList<SelectCarEntity>) bundle.getSerializable("data");
        masterBrandLogo = bundle.getString("masterBrandLogo");
        mSelectCarType = bundle.getInt("select_car_type");
    }

    @Override
    public void findViewFromLayout() {
        rootView = (RelativeLayout) findViewById(R.id.RootView);
        tvEmpty = (TextView) findViewById(R.id.tvEnquiryStepEmpty);
    }

    /** The step's title, e.g. 请选择车系. */
    protected abstract String title();

    /** A choice was tapped: its levels, to append to the path. */
    protected abstract void onPick(SelectCarEntity[] levels);

    @Override
    public void processUI() {
        ((TextView) findViewById(R.id.tvTitle)).setText(title());
        // Joins the level names with a trailing space each, e.g. "B S ".
        StringBuilder path = new StringBuilder();
        for (SelectCarEntity e : data) {
            path.append(e.name).append(' ');
        }
        ((TextView) findViewById(R.id.tvShowSelect)).setText(path);
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        View confirm = findViewById(R.id.tvConfirm);
        // Only type 1 shows confirm; any other value hides it without keeping its space.
        confirm.setVisibility(mSelectCarType == 1 ? View.VISIBLE : View.GONE);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handBack();
            }
        });
        mAdapter = new HeadedRowsAdapter(mRows) {
            @Override
            protected View getRowView(Object row, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    // An inflated row view is reused when the list passes one back; the layout's
                    // root is cast to TextView.
                    convertView = LayoutInflater.from(EnquirySelectStepActivity.this).inflate(R.layout.item_enquiry_brand, parent, false);
                }
                // Every row this method gets is cast to a choice array; it shows the last level's
                // name, e.g. the model for [sub-brand, model].
                SelectCarEntity[] levels = (SelectCarEntity[]) row;
                ((TextView) convertView).setText(levels[levels.length - 1].name);
                return convertView;
            }
        };
        ListView list = (ListView) findViewById(R.id.lvEnquiryStep);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mRows directly, which relies on the list having no header
                // views.
                Object row = mRows.get(position);
                // Headings are ignored when tapped.
                if (row instanceof SelectCarEntity[]) {
                    onPick((SelectCarEntity[]) row);
                }
            }
        });
    }

    /** Shows the rows the step's answer gave, or the empty text. */
    protected void showRows(boolean ok, String empty) {
        // A failed answer empties the list even if the subclass added rows.
        if (!ok) {
            mRows.clear();
        }
        mAdapter.notifyDataSetChanged();
        tvEmpty.setText(empty);
        // The empty text shows only when no rows remain, whatever ok was.
        tvEmpty.setVisibility(mRows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    protected static SelectCarEntity entity(String id, String name) {
        SelectCarEntity e = new SelectCarEntity();
        e.id = id;
        e.name = name;
        return e;
    }

    /** The usual sending of a step's request, and the no-network toast. */
    protected <T> void send(BaseRequestFilterLayer filter, Object bean, final BaseRequestFilterLayer.AccessResultFromFilter<T> done) {
        // Step requests go unencrypted with a transparent loading layout; error views attach to
        // rootView.
        filter.isNeedEncrypt = false;
        filter.isNeedLoaddingLayout = true;
        filter.isTransparence = true;
        filter.offerErrorParams(rootView);
        filter.setDebug(false);
        filter.upLoaddingJson(bean);
        filter.sendRequest(done);
    }

    protected void netFailedToast() {
        CustomAlarmView.showToast(this, "您当前网络不佳，请稍后重试");
    }

    /** Hands the car chosen so far back to the enquiry form, closing the steps above it. */
    protected void handBack() {
        // Stores the brand's icon before the car, only when a logo came in.
        if (!TextUtils.isEmpty(masterBrandLogo)) {
            SelectCarUtils.setEnquiryCarIcon(this, masterBrandLogo);
        }
        // The path is stored and turned into the car style the enquiry form receives.
        SearchCarKeywordAssociation.CarStyle carStyle = SelectCarUtils.setEnquirySelectCar(this, data);
        Intent intent = new Intent(this, IMakeEnquiryActivity.class);
        // CLEAR_TOP finishes the steps above an existing enquiry form in the task; SINGLE_TOP
        // delivers the intent to that instance instead of creating another.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(IMakeEnquiryActivity.CAR_INFO_BIG_OR_SMALL, carStyle);
        startActivity(intent);
        // Also finishes this step.
        finish();
    }
}
