/*
 * Shows custom-layout AlertDialogs with the app typeface and a window animation style, reporting
 * button presses to a DialogListener. Each method builds a new dialog, shows it, swaps in its own
 * layout and wires the buttons, so calls are independent and share no state. The variants differ
 * in layout, in title and button texts, in whether back or an outside touch can cancel, and in
 * whether a click also dismisses the dialog.
 */
package com.obnofen.swipelist.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvenix.gesture.R;
import com.belvenix.gesture.listener.DialogListener;

import utils.ViewUtils;

/**
 * 自定义的对话框
 */
public class DialogWidget {

    /**
     * 确定按钮的对话框
     */
    public void showCustomMessageOK(String msg, Context context, final DialogListener dialogListener) {
        // show() comes before setContentView because AlertDialog installs its own layout when
        // first shown. The custom layout set afterwards replaces it, and every findViewById below
        // depends on that order.
        final AlertDialog lDialog = new AlertDialog.Builder(context).create();
        lDialog.show();
        lDialog.setContentView(R.layout.notitle_dialogview);
        View view = lDialog.findViewById(R.id.nd_ll);
        // Applies the typeface to the layout's root view, found by its nd_ll id.
        ViewUtils.setAllTypeFace(context, view);
        //设置内容
        TextView dialog_msg = (TextView) lDialog.findViewById(R.id.dialog_message);
        // msg must not be null; an empty msg leaves the message view as the layout defines it.
        if (!msg.equals("")) {
            dialog_msg.setText(msg);
            dialog_msg.setVisibility(View.VISIBLE);
        }
        // set button1 click listener
        Button cancel = (Button) lDialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told before the dialog closes.
                dialogListener.dialogCancel();
                lDialog.dismiss();
            }
        });

        // set button2 click listener
        Button ok = (Button) lDialog.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogListener.dialogOk();
                lDialog.dismiss();
            }
        });
        // Cancelable is never turned off here, so the back key can close this dialog without
        // either listener call.
        Window dialogWindow = lDialog.getWindow();
		// The animation style is set while the dialog is already showing.
		dialogWindow.setWindowAnimations(R.style.dialog_frombotom);
    }

    /**
     * 确定并且有取消的对话框
     */
    public void showCustomMessageOK(String msg, Context context, final DialogListener dialogListener,
                                    String btn_ok_text, String btn_cancel_text) {
        // Like the other overload, but with given button labels and the message always set. Back
        // and outside touches cannot close it, so for the user the two buttons are the only way
        // out.
        final AlertDialog lDialog = new AlertDialog.Builder(context).create();
        lDialog.show();
        lDialog.setContentView(R.layout.notitle_dialogview);
        View view = lDialog.findViewById(R.id.nd_ll);
        ViewUtils.setAllTypeFace(context, view);
        //设置内容
        TextView dialog_msg = (TextView) lDialog.findViewById(R.id.dialog_message);
        // msg is set even when empty, and unlike the other overload the view's visibility is not
        // changed.
        dialog_msg.setText(msg);
        // set button1 click listener
        Button btnCancel = (Button) lDialog.findViewById(R.id.cancel);
        Button btnOk = (Button) lDialog.findViewById(R.id.ok);
        btnCancel.setText(btn_cancel_text);
        btnOk.setText(btn_ok_text);
        lDialog.setCanceledOnTouchOutside(false);// 将窗外事件响应取消
        lDialog.setCancelable(false); // 响应监听以及回退键处理
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogListener.dialogCancel();
                lDialog.dismiss();
            }
        });

        // set button2 click listener
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogListener.dialogOk();
                lDialog.dismiss();
            }
        });
        // 添加动画
        Window dialogWindow = lDialog.getWindow();
		dialogWindow.setWindowAnimations(R.style.dialog_frombotom);
    }

    /**
     * 确定并且有取消的对话框
     */
    public void showTitleMessageOK(String title , Context context, final DialogListener dialogListener,
                                   String msg,String btn_ok_text, String btn_cancel_text) {
        // Uses the titled layout. An empty title hides the title view with INVISIBLE, which keeps
        // its space in the layout.
        final AlertDialog lDialog = new AlertDialog.Builder(context).create();
        lDialog.show();
        lDialog.setContentView(R.layout.title_dialogview);
        View view = lDialog.findViewById(R.id.nd_ll);
        ViewUtils.setAllTypeFace(context, view);
        //设置内容
        TextView dialog_msg = (TextView) lDialog.findViewById(R.id.dialog_message);
        if (!msg.equals("")) {
            dialog_msg.setText(msg);
            dialog_msg.setVisibility(View.VISIBLE);
        }
        final TextView dialog_title = (TextView) lDialog.findViewById(R.id.dialog_title);
        // title must not be null.
        if (title.equals("")) {
            dialog_title.setVisibility(View.INVISIBLE);
        } else {
            dialog_title.setText(title);
        }

        // set button1 click listener
        Button btnCancel = (Button) lDialog.findViewById(R.id.cancel);
        Button btnOk = (Button) lDialog.findViewById(R.id.ok);
        btnCancel.setText(btn_cancel_text);
        btnOk.setText(btn_ok_text);
        lDialog.setCanceledOnTouchOutside(false);// 将窗外事件响应取消
        lDialog.setCancelable(false); // 响应监听以及回退键处理
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogListener.dialogCancel();
                lDialog.dismiss();
            }
        });

        // set button2 click listener
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogListener.dialogOk();
                lDialog.dismiss();
            }
        });
        Window dialogWindow = lDialog.getWindow();
		dialogWindow.setWindowAnimations(R.style.dialog_frombotom);
    }

    /**
     * 确定并且有取消的对话框
     */
    public void showUpdate(String title , Context context, final DialogListener dialogListener,
                           String msg,String btn_ok_text, String btn_cancel_text) {
        // Same layout and setup as showTitleMessageOK, but the buttons only call the listener. The
        // dialog stays on screen after a click, cannot be cancelled, and each button can fire
        // again on later taps.
        final AlertDialog lDialog = new AlertDialog.Builder(context).create();
        lDialog.show();
        lDialog.setContentView(R.layout.title_dialogview);
        View view = lDialog.findViewById(R.id.nd_ll);
        ViewUtils.setAllTypeFace(context, view);
        //设置内容
        TextView dialog_msg = (TextView) lDialog.findViewById(R.id.dialog_message);
        if (!msg.equals("")) {
            dialog_msg.setText(msg);
            dialog_msg.setVisibility(View.VISIBLE);
        }
        final TextView dialog_title = (TextView) lDialog.findViewById(R.id.dialog_title);
        if (title.equals("")) {
            dialog_title.setVisibility(View.INVISIBLE);
        } else {
            dialog_title.setText(title);
        }

        // set button1 click listener
        Button btnCancel = (Button) lDialog.findViewById(R.id.cancel);
        Button btnOk = (Button) lDialog.findViewById(R.id.ok);
        btnCancel.setText(btn_cancel_text);
        btnOk.setText(btn_ok_text);
        lDialog.setCanceledOnTouchOutside(false);// 将窗外事件响应取消
        lDialog.setCancelable(false); // 响应监听以及回退键处理
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No dismiss here; closing the dialog is left outside this method.
                dialogListener.dialogCancel();
            }
        });

        // set button2 click listener
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogListener.dialogOk();
            }
        });
        Window dialogWindow = lDialog.getWindow();
		dialogWindow.setWindowAnimations(R.style.dialog_frombotom);
    }


    /**
     * 学习帮助对话框
     */
    public void showStudyTipsDialog(Context context, final String str) {
        // Single-button help dialog with no listener; the button, a touch outside or the back key
        // closes it.
        final AlertDialog lDialog = new AlertDialog.Builder(context).create();
        lDialog.show();
        lDialog.setContentView(R.layout.study_tips_dialogview);
        View view = lDialog.findViewById(R.id.nd_ll);
        ViewUtils.setAllTypeFace(context, view);
        // set button1 click listener
        Button iknow = (Button) lDialog.findViewById(R.id.iknow);
        iknow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lDialog.dismiss();
            }
        });
        TextView message = (TextView) lDialog.findViewById(R.id.dialog_message);
        // str is set as given, with no empty check.
        message.setText(str);
        lDialog.setCanceledOnTouchOutside(true);// 点击窗外可关闭
        lDialog.setCancelable(true); // 响应监听以及回退键处理
        Window dialogWindow = lDialog.getWindow();
		dialogWindow.setWindowAnimations(R.style.dialog_frombotom);
    }

    /**
     * 确定并且有取消的对话框
     */
    public void showStudyDialog(String titlestr, Context context, final DialogListener dialogListener,
                                String msg,String btn_ok_text, String btn_cancle_text) {
        // Uses the optionstudy layout, with its own root id for the typeface.
        final AlertDialog lDialog = new AlertDialog.Builder(context).create();
        lDialog.show();
        lDialog.setContentView(R.layout.optionstudy);
        View view = lDialog.findViewById(R.id.learn_Relativelayout);
        ViewUtils.setAllTypeFace(context, view);
        final LinearLayout selectbelowlayout = (LinearLayout) lDialog.findViewById(R.id.selectbelowlayout);
        TextView studytiptext = (TextView) lDialog.findViewById(R.id.studytiptext);
        TextView title = (TextView) lDialog.findViewById(R.id.title);
        Button knowbtn=(Button) lDialog.findViewById(R.id.knowbtn);
        studytiptext.setText(msg);
        title.setText(titlestr);
        // When both button texts are empty, the two-button row is hidden and the lone knowbtn
        // reports dialogCancel. Otherwise knowbtn is hidden, cancelbtn reports dialogCancel and
        // study_btn reports dialogOk. Both texts must be non-null, and a single empty text still
        // shows the two-button row with that button blank.
        if (btn_ok_text.equals("")&&btn_cancle_text.equals("")){
            selectbelowlayout.setVisibility(View.INVISIBLE);
            knowbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogListener.dialogCancel();
                    lDialog.dismiss();
                }
            });
        }else {
            // set button1 click listener
            final Button btnCancel = (Button) lDialog.findViewById(R.id.cancelbtn);
            final Button study_btn=(Button) lDialog.findViewById(R.id.study_btn);
            btnCancel.setText(btn_cancle_text);
            study_btn.setText(btn_ok_text);
            knowbtn.setVisibility(View.INVISIBLE);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogListener.dialogCancel();
                    lDialog.dismiss();
                }
            });

            // set button2 click listener
            study_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogListener.dialogOk();
                    lDialog.dismiss();
                }
            });
        }
        // The cancel flags apply to both branches, so the buttons are the only way for the user to
        // close the dialog.
        lDialog.setCanceledOnTouchOutside(false);// 将窗外事件响应取消
        lDialog.setCancelable(false); // 响应监听以及回退键处理
        Window dialogWindow = lDialog.getWindow();
		dialogWindow.setWindowAnimations(R.style.dialog_frombotom);
    }
}
