/*
 * Connects a LinesTimesRecyclerViewAdapter.LineViewHolder to the views of its row and later
 * disconnects it. The constructor looks up each view by id inside source and stores it in the
 * matching holder field. unbind may run once and sets those same fields back to null. The holder's
 * constructor reaches this class through ButterKnife.bind, which the adapter's LineViewHolder
 * calls.
 */
package com.ixvolix.belvotra.ui.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvolix.belvotra.R;

public class LinesTimesRecyclerViewAdapter$LineViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. It is kept so unbind clears the same object, and it becomes null
   * after unbinding, which marks this binding as spent.
   */
  private LinesTimesRecyclerViewAdapter.LineViewHolder target;

  /**
   * Runs on the UI thread with source as the inflated row. Every lookup searches only inside
   * source, so each id must belong to that row's layout, or construction fails on the first
   * missing one.
   */
  @UiThread
  public LinesTimesRecyclerViewAdapter$LineViewHolder_ViewBinding(LinesTimesRecyclerViewAdapter.LineViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class, and the quoted field name appears in that error. Each assignment is a separate
    // lookup for one holder field, and none depends on another.
    target.numeroLinea = Utils.findRequiredViewAsType(source, R.id.numeroLinea, "field 'numeroLinea'", TextView.class);
    target.mTitleNoAmb = Utils.findRequiredViewAsType(source, R.id.titleNoAmb, "field 'mTitleNoAmb'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.routeDesc = Utils.findRequiredViewAsType(source, R.id.routeDesc, "field 'routeDesc'", TextView.class);
    target.layoutIncidencies = Utils.findRequiredViewAsType(source, R.id.layout_incidencies, "field \'layoutIncidencies\'", LinearLayout.class);
    target.cellHeader = Utils.findRequiredViewAsType(source, R.id.cellHeader, "field \'cellHeader\'", LinearLayout.class);
    target.mDirection1 = Utils.findRequiredViewAsType(source, R.id.direction1, "field \'mDirection1\'", TextView.class);
    target.mSentit1 = Utils.findRequiredViewAsType(source, R.id.sentit1, "field \'mSentit1\'", LinearLayout.class);
    target.mImageViewBus1 = Utils.findRequiredViewAsType(source, R.id.imageViewBus1, "field \'mImageViewBus1\'", ImageView.class);
    target.mTiempo1 = Utils.findRequiredViewAsType(source, R.id.tiempo1, "field \'mTiempo1\'", TextView.class);
    target.mTempsTeoricWarning = Utils.findRequiredViewAsType(source, R.id.temps_teoric_warning, "field \'mTempsTeoricWarning\'", TextView.class);
    // The three separators are bound with findRequiredView, which only checks that the view exists
    // and returns it as a plain View. This matches the holder's View-typed separator fields.
    target.mImageViewSeparador = Utils.findRequiredView(source, R.id.imageViewSeparador, "field \'mImageViewSeparador\'");
    target.mImageViewBus2 = Utils.findRequiredViewAsType(source, R.id.imageViewBus2, "field \'mImageViewBus2\'", ImageView.class);
    target.mTiempo2 = Utils.findRequiredViewAsType(source, R.id.tiempo2, "field \'mTiempo2\'", TextView.class);
    target.mTemps1 = Utils.findRequiredViewAsType(source, R.id.temps1, "field \'mTemps1\'", LinearLayout.class);
    target.mDirection2 = Utils.findRequiredViewAsType(source, R.id.direction2, "field \'mDirection2\'", TextView.class);
    target.mSentit2 = Utils.findRequiredViewAsType(source, R.id.sentit2, "field \'mSentit2\'", LinearLayout.class);
    target.mImageViewBus3 = Utils.findRequiredViewAsType(source, R.id.imageViewBus3, "field \'mImageViewBus3\'", ImageView.class);
    target.mTiempo3 = Utils.findRequiredViewAsType(source, R.id.tiempo3, "field \'mTiempo3\'", TextView.class);
    target.mImageViewSeparador2 = Utils.findRequiredView(source, R.id.imageViewSeparador2, "field \'mImageViewSeparador2\'");
    target.mImageViewBus4 = Utils.findRequiredViewAsType(source, R.id.imageViewBus4, "field \'mImageViewBus4\'", ImageView.class);
    target.mTiempo4 = Utils.findRequiredViewAsType(source, R.id.tiempo4, "field \'mTiempo4\'", TextView.class);
    target.mTemps2 = Utils.findRequiredViewAsType(source, R.id.temps2, "field \'mTemps2\'", LinearLayout.class);
    target.mDirection3 = Utils.findRequiredViewAsType(source, R.id.direction3, "field \'mDirection3\'", TextView.class);
    target.mSentit3 = Utils.findRequiredViewAsType(source, R.id.sentit3, "field \'mSentit3\'", LinearLayout.class);
    target.mImageViewBus5 = Utils.findRequiredViewAsType(source, R.id.imageViewBus5, "field \'mImageViewBus5\'", ImageView.class);
    target.mTiempo5 = Utils.findRequiredViewAsType(source, R.id.tiempo5, "field \'mTiempo5\'", TextView.class);
    target.mImageViewSeparador3 = Utils.findRequiredView(source, R.id.imageViewSeparador3, "field \'mImageViewSeparador3\'");
    target.mImageViewBus6 = Utils.findRequiredViewAsType(source, R.id.imageViewBus6, "field \'mImageViewBus6\'", ImageView.class);
    target.mTiempo6 = Utils.findRequiredViewAsType(source, R.id.tiempo6, "field \'mTiempo6\'", TextView.class);
    target.mTemps3 = Utils.findRequiredViewAsType(source, R.id.temps3, "field \'mTemps3\'", LinearLayout.class);
    // The buttons are only bound here and get no listeners; the adapter's bind sets their click
    // handlers on each bind.
    target.mButtonHorari = Utils.findRequiredViewAsType(source, R.id.buttonHorari, "field \'mButtonHorari\'", Button.class);
    target.mButtonRecorregut = Utils.findRequiredViewAsType(source, R.id.buttonRecorregut, "field \'mButtonRecorregut\'", Button.class);
    target.mButtonMap = Utils.findRequiredViewAsType(source, R.id.buttonMap, "field \'mButtonMap\'", Button.class);
    target.mLayoutHorariRecorregutMap = Utils.findRequiredViewAsType(source, R.id.layoutHorariRecorregutMap, "field \'mLayoutHorariRecorregutMap\'", LinearLayout.class);
    target.mContainerHorari = Utils.findRequiredViewAsType(source, R.id.containerHorari, "field \'mContainerHorari\'", LinearLayout.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field \'mContainer\'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LinesTimesRecyclerViewAdapter.LineViewHolder target = this.target;
    // A second call finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first through the local copy, so this object stops referring to the holder before
    // its fields are emptied.
    this.target = null;

    // Exactly the fields set in the constructor are nulled, so afterwards no view of the row is
    // reachable through the holder.
    target.numeroLinea = null;
    target.mTitleNoAmb = null;
    target.mTitle = null;
    target.routeDesc = null;
    target.layoutIncidencies = null;
    target.cellHeader = null;
    target.mDirection1 = null;
    target.mSentit1 = null;
    target.mImageViewBus1 = null;
    target.mTiempo1 = null;
    target.mTempsTeoricWarning = null;
    target.mImageViewSeparador = null;
    target.mImageViewBus2 = null;
    target.mTiempo2 = null;
    target.mTemps1 = null;
    target.mDirection2 = null;
    target.mSentit2 = null;
    target.mImageViewBus3 = null;
    target.mTiempo3 = null;
    target.mImageViewSeparador2 = null;
    target.mImageViewBus4 = null;
    target.mTiempo4 = null;
    target.mTemps2 = null;
    target.mDirection3 = null;
    target.mSentit3 = null;
    target.mImageViewBus5 = null;
    target.mTiempo5 = null;
    target.mImageViewSeparador3 = null;
    target.mImageViewBus6 = null;
    target.mTiempo6 = null;
    target.mTemps3 = null;
    target.mButtonHorari = null;
    target.mButtonRecorregut = null;
    target.mButtonMap = null;
    target.mLayoutHorariRecorregutMap = null;
    target.mContainerHorari = null;
    target.mContainer = null;
  }
}
