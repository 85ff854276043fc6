/*
 * Shows a screen for painting a mosaic over an image. The source bitmap comes from the static
 * BLMosaiclParam.bitmap. The back and clear buttons act on the MosaicView. The toolbar's preview
 * item copies the edited bitmap into the static BLScrawlParam.bitmap, sets RESULT_OK and closes.
 */
package com.jalmetro.beautifylib.ui.activity;

import android.graphics.Bitmap;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.jalmetro.beautifylib.R;
import com.jalmetro.beautifylib.model.BLMosaiclParam;
import com.jalmetro.beautifylib.model.BLScrawlParam;
import com.jalmetro.beautifylib.ui.activity.base.BLToolBarActivity;
import com.jalmetro.beautifylib.view.MosaicView;

public class BLMosaiclActivity extends BLToolBarActivity implements View.OnClickListener{

  private MosaicView mosaic;
  private TextView back;
  private TextView clear;
  private Bitmap mSource;
  private BLMosaiclParam mParam;


  @Override
  protected int getContentLayoutId() {
    return R.layout.activity_bl_mosaicl;
  }

  @Override
  protected void customToolBarStyle() {
    mToolbar.setTitle("马赛克");
    mToolbar.inflateMenu(R.menu.menu_preview);
    mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
      @Override
      public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.preview_menu){
          // The edited bitmap is handed back through a shared static field rather than the result
          // intent, so the caller reads BLScrawlParam.bitmap after seeing RESULT_OK.
          setResult(RESULT_OK);
          BLScrawlParam.bitmap=mosaic.getImageBitmap();
          onBackPressed();
        }
        return false;
      }
    });
  }

  @Override
  protected void initView() {
    mosaic=getViewById(R.id.mosaic);
    back=getViewById(R.id.back);
    clear=getViewById(R.id.clear);
    back.setOnClickListener(this);
    clear.setOnClickListener(this);
  }

  @Override
  protected void setListener() {
  }

  @Override
  protected void otherLogic() {
    this.mParam=(BLMosaiclParam) getIntent().getParcelableExtra("scrawl");
    // The image arrives through a static field, not the intent extra, so BLMosaiclParam.bitmap
    // must be set before this screen starts.
    this.mSource=BLMosaiclParam.bitmap;
    mosaic.setImageBitmap(mSource);
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    // The back button undoes work in the mosaic view instead of leaving the screen.
    if (id == R.id.back) {
      mosaic.undo();
    } else if (id == R.id.clear) {
      mosaic.clear();
    }
  }


}
