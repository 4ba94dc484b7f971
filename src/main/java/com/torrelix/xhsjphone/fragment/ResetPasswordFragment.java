/*
 * Lets a user set a new password by giving the username, the safe question and its answer, and the
 * new password twice. onViewCreated builds the custom action bar and the EditText fields, and it
 * must run before onSubmitClicked reads them. The back and finish buttons are bound by method
 * name. Submitting runs an else-if chain of checks that stops at the first empty or mismatched
 * field. Otherwise it starts ResetPasswordTask on the application's thread pool; on success the
 * listener toasts and closes the activity, and on failure it keeps the form.
 */
package com.torrelix.xhsjphone.fragment;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.androidquery.AQuery;
import com.github.kevinsawicki.wishlist.Toaster;
import com.torrelix.xhjxphone.R;
import com.torrelix.xhsjphone.Application;
import com.torrelix.xhsjphone.task.ResetPasswordTask;
import com.torrelix.xhsjphone.util.InflateUtil;

public class ResetPasswordFragment extends BaseFragment {
    private EditText etUsername;
    private EditText etPassword;
    private EditText etPasswordConfirem;
    private EditText etSafeQuestion;
    private EditText etSafeQuestionAnswer;

    public ResetPasswordFragment() {
    }

    /**
     * Public and named exactly as in clicked(this, "onBackClicked"), since AQuery finds it by that
     * string.
     */
    public void onBackClicked() {
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_reset_password);
    }

    /**
     * Unlike registration, there is no minimum length check here, and no email or phone field.
     * Instead, the safe question and its answer are both required.
     */
    public void onSubmitClicked() {
        String username = etUsername.getText().toString();
        String password = etPassword.getText().toString();
        String confirmPassword = etPasswordConfirem.getText().toString();
        String registerCode = "94290";
        String safeQuestion = etSafeQuestion.getText().toString();
        String safeQuestionAnswer = etSafeQuestionAnswer.getText().toString();
        if (TextUtils.isEmpty(username)) {
            Toaster.showShort(getActivity(), R.string.msg_username_empty);
        } else if (TextUtils.isEmpty(password)) {
            Toaster.showShort(getActivity(), R.string.msg_password_empty);
        } else if (TextUtils.isEmpty(confirmPassword)) {
            Toaster.showShort(getActivity(), R.string.msg_confirm_password_empty);
        } else if (!password.equals(confirmPassword)) {
            Toaster.showShort(getActivity(), R.string.msg_input_not_equal);
        } else if (TextUtils.isEmpty(registerCode)) {
            Toaster.showShort(getActivity(), R.string.msg_registercode_empty);
        } else if (TextUtils.isEmpty(safeQuestion)) {
            Toaster.showShort(getActivity(), R.string.msg_safequestion_empty);
        } else if (TextUtils.isEmpty(safeQuestionAnswer)) {
            Toaster.showShort(getActivity(), R.string.msg_safequestion_answer_empty);
        } else {
            // The activity is fetched once, before the task, and used for the toasts and the finish,
            // so the answer is still shown after the user has left.
            final Activity activity = getActivity();
            ResetPasswordTask resetPasswordTask = new ResetPasswordTask(activity);
            // The listener is an inner class of this task instance, created through
            // resetPasswordTask.new, and it calls super.onPostExecute before its own handling. The
            // task arguments are positional, in this order: username, safeQuestion,
            // safeQuestionAnswer, password.
            resetPasswordTask.setListener(resetPasswordTask.new AsyncTaskListener(resetPasswordTask) {
                @Override
                public void onPostExecute(Boolean success) {
                    super.onPostExecute(success);
                    if (success) {
                        Toaster.showShort(activity, R.string.msg_reset_password_success);
                        activity.finish();
                    } else {
                        Toaster.showShort(activity, R.string.msg_reset_password_failed);
                    }
                }
            }).executeOnExecutor(Application.getThreadPool(), username, safeQuestion, safeQuestionAnswer, password);
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ActionBar actionBar = getActivity().getActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        // Inflated without a parent, then attached through setCustomView once its buttons and
        // title are set.
        View actionBarView = getLayoutInflater(savedInstanceState).inflate(R.layout.actionbar_title_rightbtn, null);
        AQuery aQuery = new AQuery(actionBarView);
        aQuery.id(R.id.iv_back).clicked(this, "onBackClicked");
        aQuery.id(R.id.tv_title).text(R.string.actionbar_reset_password);
        // The right-hand text acts as submit, bound by name to onSubmitClicked; line_right is
        // hidden.
        aQuery.id(R.id.tv_right).text(R.string.label_finish).clicked(this, "onSubmitClicked");
        aQuery.id(R.id.line_right).gone();
        actionBar.setCustomView(actionBarView);
        // The username, question and answer rows are added into containers 1, 3 and 4, and each
        // field is read from its own row's R.id.edit. The two password fields are looked up
        // directly by id in fragment_reset_password.
        etUsername = InflateUtil.addChildView(getActivity(), $, R.id.container1, R.layout.layout_edit2, R.string.label_user_name, "").id(R.id.edit).getEditText();
        etPassword = $.id(R.id.edit_password).getEditText();
        etPasswordConfirem = $.id(R.id.edit_confirm_password).getEditText();
        etSafeQuestion = InflateUtil.addChildView(getActivity(), $, R.id.container3, R.layout.layout_edit2, R.string.label_safe_question, "").id(R.id.edit).getEditText();
        etSafeQuestionAnswer = InflateUtil.addChildView(getActivity(), $, R.id.container4, R.layout.layout_edit2, R.string.label_safe_question_answer, "").id(R.id.edit).getEditText();
    }
}
