/*
 * Dialog pinned to the bottom of the screen at full width that offers five fixed playback speeds
 * through SpeedAdapter and highlights the speed passed in. Choosing a speed dismisses the dialog
 * and then reports the speed to OnDialogClickListener; the close image only dismisses it. Back and
 * outside touches do not close it.
 */
package fm.jiecao.jcvideoplayer_lib;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class SpeedDialog extends Dialog {

    private RecyclerView recyclerView;
    private List<Float> dataList = new ArrayList<>();
    private SpeedAdapter adapter;
    private Context context;
    private OnDialogClickListener onDialogClickListener;
    private ImageView imageView;
    /**
     * The currently selected speed, handed to the adapter to pick the highlighted row.
     */
    private Float data;

    public SpeedDialog(Context context,Float data, final OnDialogClickListener onDialogClickListener) {
        super(context, R.style.Theme_AppCompat_Light_Dialog);
        this.context = context;
        this.data=data;
        this.onDialogClickListener = onDialogClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.dialog_pop,
                null);
        imageView = (ImageView) view.findViewById(R.id.close_img);
        // The five choices, 0.85 to 2.0, are added here in display order.
        dataList.add(0.85f);
        dataList.add(1.0f);
        dataList.add(1.25f);
        dataList.add(1.5f);
        dataList.add(2.0f);
        // Must come before findViewById below, since the dialog looks up views in its content.
        setContentView(view);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(p);
        // Makes the close image and picking a speed the only ways to close the dialog.
        setCancelable(false);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.white);


        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new SpeedAdapter(context, dataList,data);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });
        adapter.setOnClickLister(new SpeedAdapter.OnClickLister() {
            @Override
            public void onClick(float s) {
                // Dismisses first and then reports the choice; the listener given to the
                // constructor must be non-null.
                dismiss();
                onDialogClickListener.onItemClick(s);
            }
        });
    }

    public interface OnDialogClickListener {
        void onItemClick(float s);
    }


}
