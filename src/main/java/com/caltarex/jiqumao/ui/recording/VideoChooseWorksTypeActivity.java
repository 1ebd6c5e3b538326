/*
 * Lets the user pick one or more work types from a server list and returns them to the caller. The
 * incoming "id" extra, a comma-separated id list, is split in initView. When the list arrives,
 * matching entries are pre-marked before the list is handed to the adapter. Taps toggle an entry's
 * choose flag in the adapter data. The right title-bar action joins all flagged entries into id
 * and name strings and returns them with RESULT_OK.
 */
package com.caltarex.jiqumao.ui.recording;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.StringUtils;
import com.caltarex.jiqumao.R;
import com.caltarex.jiqumao.action.StatusAction;
import com.caltarex.jiqumao.common.UIActivity;
import com.caltarex.jiqumao.http.model.HttpData;
import com.caltarex.jiqumao.http.request.HomeTopTabApi;
import com.caltarex.jiqumao.http.response.HomeTopTabBean;
import com.caltarex.jiqumao.ui.adapter.VideoChooseWorksTypeAdapter;
import com.caltarex.jiqumao.widget.StatusLayout;
import com.caltarex.jiqumao.widget.decoration.SpacesItemDecoration;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

/**
 * 视频选择作品类型
 */
public class VideoChooseWorksTypeActivity extends UIActivity implements StatusAction
{

    private StatusLayout mStatusHint;
    private RecyclerView mVideoWorksRecycler;

    private VideoChooseWorksTypeAdapter videoChooseWorksTypeAdapter;
    /**
     * Ids from the caller, used only to pre-mark the list when it loads; null when the extra is
     * empty.
     */
    private String[] chooseTypeIdArray;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_choose_works_type;
    }

    @Override
    protected void initView() {
        mStatusHint=findViewById(R.id.status_hint);
        mVideoWorksRecycler=findViewById(R.id.video_works_recycler);
        String id=getString("id");
        if (!StringUtils.isEmpty(id)){
            chooseTypeIdArray=id.split(",");
        }
        SpacesItemDecoration decoration = new SpacesItemDecoration(getContext());
        decoration.setParam(R.color.color_E8E8E8, 1, ConvertUtils.dp2px(5), ConvertUtils.dp2px(5));
        decoration.setNoShowDivider(RecyclerView.NO_POSITION, RecyclerView.NO_POSITION);
        mVideoWorksRecycler.addItemDecoration(decoration);

        mVideoWorksRecycler.setLayoutManager(new LinearLayoutManager(this));
        videoChooseWorksTypeAdapter=new VideoChooseWorksTypeAdapter();
        mVideoWorksRecycler.setAdapter(videoChooseWorksTypeAdapter);

        videoChooseWorksTypeAdapter.setOnItemClickListener((adapter, view, position) -> {
            HomeTopTabBean.TypesBean typesBean=videoChooseWorksTypeAdapter.getData().get(position);
            if (typesBean.isChoose()){
                typesBean.setChoose(false);
            }else {
                typesBean.setChoose(true);
            }

            // Passes CHOOSE_PAYLOAD so the row is refreshed as a payload update rather than a full
            // rebind.
            videoChooseWorksTypeAdapter.notifyItemChanged(position, VideoChooseWorksTypeAdapter.CHOOSE_PAYLOAD);
        });
    }

    @Override
    protected void initData() {
        getWorksType();
    }

    // 获取作品类型
    private void getWorksType() {
        EasyHttp.post(this)
                .api(new HomeTopTabApi())
                .request(new HttpCallback<HttpData<HomeTopTabBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<HomeTopTabBean> result) {
                        super.onSucceed(result);
                        if (result.isSucceed()) {
                            // Every caller id is compared against every type id; ids with no match
                            // are ignored, so the default "0" marks nothing unless the server
                            // lists a type with that id.
                            if (chooseTypeIdArray!=null && chooseTypeIdArray.length>0){
                                for (int i=0;i<chooseTypeIdArray.length;i++){
                                    for (int j=0;j<result.getData().getTypes().size();j++){
                                        if (result.getData().getTypes().get(j).getId().equals(chooseTypeIdArray[i])){
                                            result.getData().getTypes().get(j).setChoose(true);
                                        }
                                    }
                                }
                            }
                            // Flags are set on the server list before it reaches the adapter, so
                            // the first bind already shows the preselection.
                            videoChooseWorksTypeAdapter.setNewInstance(result.getData().getTypes());
                        }
                    }
                });
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusHint;
    }

    @Override
    public void onRightClick(View v) {
        Intent intent = new Intent();
        // Index 0 holds the joined ids and index 1 the joined names; both are always non-null
        // strings.
        String[] typeIdAndName=getTypeIds();
        intent.putExtra("id", typeIdAndName[0]);
        intent.putExtra("name", typeIdAndName[1]);
        setResult(RESULT_OK, intent);
        finish();
    }
    // 取出选中的id
    private String[]  getTypeIds(){
        // Walks the adapter data in list order, appending the id and the name plus a comma for
        // each chosen entry, then cuts the trailing comma. Example: chosen ids 3 and 7 named A and
        // B build "3," then "3,7," and "A,B,", returned as "3,7" and "A,B".
        StringBuilder stringBuilder=new StringBuilder();
        StringBuilder name=new StringBuilder();
        if (null != videoChooseWorksTypeAdapter && videoChooseWorksTypeAdapter.getData().size() > 0) {
            for (int i = 0; i < videoChooseWorksTypeAdapter.getData().size(); i++) {
                if (videoChooseWorksTypeAdapter.getData().get(i).isChoose()){
                    stringBuilder.append(videoChooseWorksTypeAdapter.getData().get(i).getId()).append(",");
                    name.append(videoChooseWorksTypeAdapter.getData().get(i).getName()).append(",");
                }
            }
            // 没有选中任何类型时使用默认类型
            if (stringBuilder.length() > 0) {
                String typeId=stringBuilder.toString();
                typeId=typeId.substring(0,typeId.length()-1);
                String typeName=name.toString();
                typeName=typeName.substring(0,typeName.length()-1);
                return new String[]{typeId,typeName};
            }
        }
        // Also reached when the list never loaded; this pair matches the "0" default
        // PostVideoWorksActivity starts with.
        return new String[]{"0","推荐"};
    }
}
