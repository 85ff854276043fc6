/*
 * Pet vaccine screen: it looks up the vaccine RecyclerView and wires two controls, one that opens
 * AddVaccinePetActivity and one that closes this screen.
 */
package com.norvovan.norvovan.IMxiaoxi;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.message.AddVaccinePetActivity;

public class PatActivity extends BaseAppCompatActivity {

    private static final String TAG = "PatActivity";
    private RecyclerView pRecyclerViewPetVaccine;

    @Override
    protected void initView() {
        pRecyclerViewPetVaccine=(RecyclerView) get(R.id.recyclerview_pet_vaccine);

        // One listener serves both ids passed after it; the switch tells them apart by view id,
        // and any other id does nothing.
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()){
                    case R.id.add_pet_vaccine:
                        // Started without a result request, so this screen is not told when a
                        // record is added.
                        Intent intent = new Intent(PatActivity.this, AddVaccinePetActivity.class);
                        startActivity(intent);
                        break;

                    case R.id.pat_back:
                        finish();
                        break;
                }

            }
        },R.id.pat_back,R.id.add_pet_vaccine);





    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pat;
    }

    @Override
    protected void initData() {


    }
}
