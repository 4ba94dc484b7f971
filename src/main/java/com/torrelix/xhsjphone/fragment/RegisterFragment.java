/*
 * Collects a new account's details, checks them in a fixed order when the user submits, and passes
 * them to a background RegisterTask. onViewCreated must run before onSubmitClicked, because it
 * builds the custom action bar and fills every EditText field that onSubmitClicked reads. The
 * action bar's back and finish buttons are bound by method name to onBackClicked and
 * onSubmitClicked. Only the first failing check shows a toast. When all checks pass, the task runs
 * on the application's thread pool, and its listener reports the outcome and closes the activity
 * on success.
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
import com.torrelix.xhsjphone.task.RegisterTask;
import com.torrelix.xhsjphone.util.InflateUtil;
import com.torrelix.xhsjphone.util.StringUtil;

public class RegisterFragment extends BaseFragment {

    private EditText etUsername;
    private EditText etPassword;
    private EditText etPasswordConfirem;
    private EditText etEmail;
    private EditText etPhoneNumber;
    private EditText etSafeQuestion;
    private EditText etSafeQuestionAnswer;

    public RegisterFragment() {
    }

    /**
     * Bound by name through AQuery's clicked(this, "onBackClicked"), so it must stay public and
     * keep this exact name; renaming it breaks the back button without any compile error.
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
        return createView(inflater, container, savedInstanceState, R.layout.fragment_register);
    }

    /**
     * The checks form an else-if chain, so at most one message is shown per tap and each later
     * check may assume the earlier ones passed. For example, an empty username stops here before
     * the passwords are compared.
     */
    public void onSubmitClicked() {
        String Username = etUsername.getText().toString();
        String Password = etPassword.getText().toString();
        String ConfirmPassword = etPasswordConfirem.getText().toString();
        // The register code is a constant rather than form input; it travels to the task as the
        // third argument.
        String RegisterCode = "94290";
        String Email = etEmail.getText().toString();
        String PhoneNumber = etPhoneNumber.getText().toString();
        String SafeQuestion = etSafeQuestion.getText().toString();
        String SafeQuestionAnswer = etSafeQuestionAnswer.getText().toString();
        if (TextUtils.isEmpty(Username)) {
            Toaster.showShort(getActivity(), R.string.msg_username_empty);
        } else if (TextUtils.isEmpty(Password)) {
            Toaster.showShort(getActivity(), R.string.msg_password_empty);
        } else if (TextUtils.isEmpty(ConfirmPassword)) {
            Toaster.showShort(getActivity(), R.string.msg_confirm_password_empty);
        } else if (!Password.equals(ConfirmPassword)) {
            Toaster.showShort(getActivity(), R.string.msg_input_not_equal);
        } else if (Password.length() < 8 | ConfirmPassword.length() < 8) {
            Toaster.showShort(getActivity(), R.string.msg_input_password_8);
        } else if (TextUtils.isEmpty(PhoneNumber)) {
            Toaster.showShort(getActivity(), R.string.msg_phone_number_empty);
        } else if (!TextUtils.isEmpty(Email) && !StringUtil.isEmail(Email)) {
            Toaster.showShort(getActivity(), R.string.msg_not_email);
        } else if (!StringUtil.isValidMobile(PhoneNumber)) {
            Toaster.showShort(getActivity(), R.string.msg_not_phone);
        } else if (TextUtils.isEmpty(RegisterCode)) {
            Toaster.showShort(getActivity(), R.string.msg_registercode_empty);
        } else {
            // The task keeps this activity, so its answer is still shown after the user has left.
            final Activity activity = getActivity();
            RegisterTask registerTask = new RegisterTask(activity);
            // The listener is an inner class of this task instance, hence registerTask.new. Its
            // onPostExecute calls super first, then on success toasts and finishes the activity,
            // or on failure toasts and leaves the form filled in for another try. The varargs are
            // positional, in this order: Username, Password, RegisterCode, SafeQuestion,
            // SafeQuestionAnswer, Email, PhoneNumber.
            registerTask.setListener(registerTask.new AsyncTaskListener(registerTask) {
                @Override
                public void onPostExecute(Boolean success) {
                    super.onPostExecute(success);
                    if (success) {
                        Toaster.showShort(activity, R.string.msg_register_success);
                        activity.finish();
                    } else {
                        Toaster.showShort(activity, R.string.msg_register_failed);
                    }
                }
            }).executeOnExecutor(Application.getThreadPool(), Username, Password, RegisterCode, SafeQuestion, SafeQuestionAnswer, Email, PhoneNumber);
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
        // Inflated with a null parent, so the view has no parent layout params until setCustomView
        // attaches it to the action bar.
        View actionBarView = getLayoutInflater(savedInstanceState).inflate(R.layout.actionbar_title_rightbtn, null);
        AQuery aQuery = new AQuery(actionBarView);
        aQuery.id(R.id.iv_back).clicked(this, "onBackClicked");
        aQuery.id(R.id.tv_title).text(R.string.actionbar_register);
        // The right-hand text button acts as the submit control, wired by method name to
        // onSubmitClicked; its divider line_right is hidden.
        aQuery.id(R.id.tv_right).text(R.string.label_finish).clicked(this, "onSubmitClicked");
        aQuery.id(R.id.line_right).gone();
        actionBar.setCustomView(actionBarView);
        // The username, safe question and answer rows are added through InflateUtil.addChildView
        // into containers 1, 3 and 4, each with a label and empty text. Every such row exposes its
        // field under the shared id R.id.edit, so each lookup is chained off that row's own
        // addChildView result.
        etUsername = InflateUtil.addChildView(getActivity(), $, R.id.container1, R.layout.layout_edit2, R.string.label_user_name, "").id(R.id.edit).getEditText();
        // The password, confirm, email and phone fields are found by their own ids, so they must
        // exist in fragment_register itself.
        etPassword = $.id(R.id.edit_password).getEditText();
        etPasswordConfirem = $.id(R.id.edit_confirm_password).getEditText();
        etEmail = $.id(R.id.edit_email).getEditText();
        etPhoneNumber = $.id(R.id.edit_phone_number).getEditText();
        etSafeQuestion = InflateUtil.addChildView(getActivity(), $, R.id.container3, R.layout.layout_edit2, R.string.label_safe_question, "").id(R.id.edit).getEditText();
        etSafeQuestionAnswer = InflateUtil.addChildView(getActivity(), $, R.id.container4, R.layout.layout_edit2, R.string.label_safe_question_answer, "").id(R.id.edit).getEditText();
    }
}
