/*
 * Builds a two-pane picker of repair items and passes the user's picks on to the next screen.
 * initData parses a bundled JSON string into categories. It flattens their items into one list and
 * records where each category starts in it. The left list shows categories and the right list
 * shows items under sticky headers, and the two stay in sync both ways: tapping a category scrolls
 * the items, and scrolling the items highlights a category. Either submit view forwards the
 * incoming intent extras, plus the adapter's chosen names, to RepairPlaceActivity.
 */
package cn.ralsaro.wcd.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import cn.ralsaro.wcd.R;
import cn.ralsaro.wcd.adapter.BigramHeaderAdapter;
import cn.ralsaro.wcd.adapter.PersonAdapter;
import cn.ralsaro.wcd.adapter.RecycleGoodsCategoryListAdapter;
import cn.ralsaro.wcd.bean.GoodsListBean;
import cn.ralsaro.wcd.ui.BaseActivity;
import cn.ralsaro.wcd.utils.DataUtils;
import cn.ralsaro.wcd.widget.TranslucentActionBar;

import com.eowise.recyclerview.stickyheaders.OnHeaderClickListener;
import com.eowise.recyclerview.stickyheaders.StickyHeadersBuilder;
import com.eowise.recyclerview.stickyheaders.StickyHeadersItemDecoration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SheetMetalSprayPaintActivity extends BaseActivity implements OnHeaderClickListener {
    private RecyclerView mGoodsCateGoryList;
    private TranslucentActionBar mactionbar;
    private RecycleGoodsCategoryListAdapter mGoodsCategoryListAdapter;
    private RecyclerView recyclerView;
    private PersonAdapter personAdapter;
    private BigramHeaderAdapter headerAdapter;

    private StickyHeadersItemDecoration top;
    /**
     * One entry per data entry, in parse order. An index here is the category position used by the
     * left list, the headers and every item's id.
     */
    private List<GoodsListBean.DataEntity.GoodscatrgoryEntity> goodscatrgoryEntities = new ArrayList<>();
    /**
     * All items of all categories in display order. Each item's id is overwritten with the index
     * of the category it came from.
     */
    private List<GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity> goodsitemEntities = new ArrayList<>();
    /**
     * Flat index in goodsitemEntities of the first item of each category, in ascending order. A
     * category with no items adds no entry, so from there on entries no longer line up with
     * category indexes.
     */
    private List<Integer> titlePois = new ArrayList<>();
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Category id last highlighted by MyOnGoodsScrollListener. It starts at 0, so scrolling within
     * category 0 first causes no update.
     */
    private int lastTitlePoi;
    private TextView mbt_submit;
    private TextView mtv_smqr;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainssss);

        // initView must run first, because initData uses the RecyclerViews it looks up.
        initView();
        initData();

    }

    private void initView() {
        // Extras are read once into finals so both click listeners can hand the same values to
        // bt_tijiao; a missing extra is null.
        final String uuid=getIntent().getStringExtra("uuid");
        final String token=getIntent().getStringExtra("token");
        final String city_codes=getIntent().getStringExtra("city_code");
        final String vehicle_id=getIntent().getStringExtra("car_id");
        final String tv_maintenance_type_value=getIntent().getStringExtra("gongdanleixing");
        final String tv_insurance_company_value=getIntent().getStringExtra("baoxiangongsi");
        final String shifoujiesong=getIntent().getStringExtra("shifoujiesong");
        final String tv_departure_time_value=getIntent().getStringExtra("jiecheshijian");
        final String tv_go_car_location_value=getIntent().getStringExtra("jieche_address");
        final String jwd=getIntent().getStringExtra("jieche_jwd");
        final String tv_return_car_location_value=getIntent().getStringExtra("huanche_address");
        final String jwds=getIntent().getStringExtra("huanche_jwd");
        final String et_contact_number=getIntent().getStringExtra("lianxiren_tel");
        final String tv_remarks=getIntent().getStringExtra("remark");
        final String client_sources=getIntent().getStringExtra("client_source");
        final String orderSource=getIntent().getStringExtra("order_source");
        final String maintenanceDpdx=getIntent().getStringExtra("tv_maintenance_dpdx_value");
        final String haichedaiding=getIntent().getStringExtra("haichedaiding");
        final String shiguleixing=getIntent().getStringExtra("shiguleixing");
        final String service_type=getIntent().getStringExtra("pick_up_type");
        final String tv_service_mode_value=getIntent().getStringExtra("pick_up_type_name");


        mactionbar = (TranslucentActionBar) findViewById(R.id.actionbar);
        mGoodsCateGoryList = (RecyclerView) findViewById(R.id.goods_category_list);
        recyclerView = (RecyclerView) findViewById(R.id.goods_recycleView);

        mactionbar.setData("维修部位",R.drawable.top_btn_back,null,0,null,null);
        mactionbar.setOnLeftClickListener(new TranslucentActionBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });

        mtv_smqr = (TextView) findViewById(R.id.tv_smqr);
        // This view and mbt_submit below trigger the same forward with the same captured values.
        mtv_smqr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bt_tijiao(uuid,token,city_codes,vehicle_id,tv_maintenance_type_value,tv_insurance_company_value,shifoujiesong,tv_departure_time_value,tv_go_car_location_value,jwd,tv_return_car_location_value,jwds,et_contact_number,tv_remarks,client_sources,orderSource,maintenanceDpdx,haichedaiding,shiguleixing,service_type,tv_service_mode_value);
            }
        });

        mbt_submit = (TextView) findViewById(R.id.bt_submit);
        mbt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bt_tijiao(uuid,token,city_codes,vehicle_id,tv_maintenance_type_value,tv_insurance_company_value,shifoujiesong,tv_departure_time_value,tv_go_car_location_value,jwd,tv_return_car_location_value,jwds,et_contact_number,tv_remarks,client_sources,orderSource,maintenanceDpdx,haichedaiding,shiguleixing,service_type,tv_service_mode_value);
            }
        });
    }

    private void initData() {
        // The item tree comes from a string held in DataUtils, parsed on the main thread; no
        // request is made here.
        GoodsListBean goodsListBean = DataUtils.GsonToBean(DataUtils.data,GoodsListBean.class);
        // i counts categories and becomes each item's id; k counts items across all categories and
        // gives the flat start positions.
        int i=0,k=0;
        Iterator<GoodsListBean.DataEntity> dataIterator = goodsListBean.getData().iterator();

        while(dataIterator.hasNext()) {
            GoodsListBean.DataEntity e = dataIterator.next();
            // only the first item of each category records a title position
            boolean showTitle = true;
            this.goodscatrgoryEntities.add(e.getGoodscatrgory());
            Iterator<GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity> itemIterator = e.getGoodscatrgory().getGoodsitem().iterator();

            while(itemIterator.hasNext()) {
                GoodsListBean.DataEntity.GoodscatrgoryEntity.GoodsitemEntity gd = itemIterator.next();
                // Only the first item of a category records a start. With categories of 2 and 3
                // items, titlePois becomes [0, 2] and the item ids become 0, 0, 1, 1, 1.
                if (showTitle) {
                    this.titlePois.add(Integer.valueOf(k));
                    showTitle = false;
                }

                ++k;
                gd.setId(i);
                this.goodsitemEntities.add(gd);
            }

            ++i;
        }

        this.mGoodsCategoryListAdapter = new RecycleGoodsCategoryListAdapter(this.goodscatrgoryEntities, this);
        this.mGoodsCateGoryList.setLayoutManager(new LinearLayoutManager(this));
        this.mGoodsCateGoryList.setAdapter(this.mGoodsCategoryListAdapter);
        this.mGoodsCategoryListAdapter.setOnItemClickListener(new RecycleGoodsCategoryListAdapter.OnItemClickListener() {
            public void onItemClick(View view, int position) {
                // Target is the category's flat start plus its position plus 4. With titlePois [0,
                // 2], tapping position 1 scrolls to 2 + 1 + 4 = 7.
                SheetMetalSprayPaintActivity.this.recyclerView.scrollToPosition(SheetMetalSprayPaintActivity.this.titlePois.get(position) + position + 4);
                SheetMetalSprayPaintActivity.this.mGoodsCategoryListAdapter.setCheckPosition(position);
            }
        });
        this.mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        this.recyclerView.setLayoutManager(this.mLinearLayoutManager);

        this.personAdapter = new PersonAdapter(this, this.goodsitemEntities, this.goodscatrgoryEntities);
        this.personAdapter.setmActivity(this);
        this.headerAdapter = new BigramHeaderAdapter(this,this.goodsitemEntities,this.goodscatrgoryEntities);
        // The same personAdapter drives both the decoration and the list, so header lookups and
        // rows share one data set; header taps go to onHeaderClick.
        this.top = (new StickyHeadersBuilder()).setAdapter(this.personAdapter).setRecyclerView(this.recyclerView)
                .setStickyHeadersAdapter(headerAdapter).setOnHeaderClickListener(this).build();
        this.recyclerView.addItemDecoration(top);
        this.recyclerView.setAdapter(this.personAdapter);
        // Keeps the left list's highlight in step with the first visible item on every scroll
        // movement.
        this.recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Every start at or before the first visible row triggers setCheckPosition in
                // ascending order, so the last call, the highest such category, wins. With
                // titlePois [0, 2] and first visible 4, it calls 0 and then 1.
                for (int i = 0; i < titlePois.size(); i++) {
                    if ((mLinearLayoutManager.findFirstVisibleItemPosition()) >= titlePois.get(i)) {
                        mGoodsCategoryListAdapter.setCheckPosition(i);
                    }
                }
            }
        });
    }



    @Override
    public void onHeaderClick(View view, long headerId) {
        TextView tvTitle = (TextView)view.findViewById(R.id.tvGoodsItemTitle);
    }

    /**
     * Scroll listener for AbsListView that highlights the category of the first visible item,
     * using the id set in initData as the category index.
     */
    private class MyOnGoodsScrollListener implements AbsListView.OnScrollListener {
        private MyOnGoodsScrollListener() {
        }

        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Updates and redraws only when the first visible item belongs to a different category
            // than last time, so scrolling within one category does no work.
            if(SheetMetalSprayPaintActivity.this.lastTitlePoi != SheetMetalSprayPaintActivity.this.goodsitemEntities.get(firstVisibleItem).getId()) {
                SheetMetalSprayPaintActivity.this.lastTitlePoi = SheetMetalSprayPaintActivity.this.goodsitemEntities.get(firstVisibleItem).getId();
                SheetMetalSprayPaintActivity.this.mGoodsCategoryListAdapter.setCheckPosition(SheetMetalSprayPaintActivity.this.goodsitemEntities.get(firstVisibleItem).getId());
                SheetMetalSprayPaintActivity.this.mGoodsCategoryListAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Builds the intent for RepairPlaceActivity. Most extras go out under the same keys they
     * arrived with, so the next screen reads them the same way.
     */
    private void bt_tijiao(String uuid , String token , String city_codes , String vehicle_id , String tv_maintenance_type_value ,
                           String tv_insurance_company_value , String shifoujiesong , String tv_departure_time_value , String tv_go_car_location_value ,
                           String jwd , String tv_return_car_location_value , String jwds , String et_contact_number , String tv_remarks ,
                           String client_sources , String orderSource , String maintenanceDpdx , String haichedaiding , String shiguleixing, String service_type ,String tv_service_mode_value ){
        Intent intent = new Intent(SheetMetalSprayPaintActivity.this,RepairPlaceActivity.class);
        intent.putExtra("uuid",uuid);
        intent.putExtra("token",token);
        intent.putExtra("city_code",city_codes);
        intent.putExtra("car_id",vehicle_id);
        intent.putExtra("gongdanleixing", tv_maintenance_type_value);
        intent.putExtra("baoxiangongsi", tv_insurance_company_value);
        intent.putExtra("shifoujiesong", shifoujiesong);
        intent.putExtra("jiecheshijian", tv_departure_time_value);
        intent.putExtra("jieche_address", tv_go_car_location_value);
        intent.putExtra("jieche_jwd", jwd);
        intent.putExtra("huanche_address", tv_return_car_location_value);
        intent.putExtra("huanche_jwd", jwds);
        intent.putExtra("lianxiren_tel", et_contact_number);
        intent.putExtra("remark", tv_remarks);
        // client_source and tijaioxianxi are always sent as the fixed text "1".
        intent.putExtra("client_source","1");
        intent.putExtra("order_source",orderSource);
        intent.putExtra("shiguleixing", shiguleixing);
        intent.putExtra("haichedaiding", haichedaiding);
        // banjin carries the selection held by personAdapter at the moment of the click.
        intent.putExtra("banjin", personAdapter.getChosenNames());
        intent.putExtra("pick_up_type_name",tv_service_mode_value);
        // The value read from pick_up_type is forwarded under the key service_type.
        intent.putExtra("service_type",service_type);
        intent.putExtra("tijaioxianxi","1");
        startActivity(intent);
    }

}
