/*
 * The sign-in button calls UserModel.signin, and the activity listens to that same model. It
 * closes only after BaseModel has parsed a reply with succeed 1 and UserModel has kept uid and
 * sid.
 */
package com.braneza.golfme.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.golfme.R;
import com.braneza.golfme.model.UserModel;

import org.json.JSONObject;

/**
 * Sign-in with a name and a password; closes once the server accepts them.
 */
public class LoginActivity extends Activity implements BusinessResponse
{
	private EditText name;
	private EditText password;
	private UserModel userModel;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		name = (EditText) findViewById(R.id.login_name);
		password = (EditText) findViewById(R.id.login_password);
		userModel = new UserModel(this);
		userModel.addResponseListener(this);
		findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String user = name.getText().toString();
				String pass = password.getText().toString();
				// Only empty fields are stopped here; a name of spaces still goes to the server. A
				// refused sign-in shows the server's error_desc and leaves the screen open.
				if (user.length() == 0 || pass.length() == 0)
				{
					Toast.makeText(LoginActivity.this, R.string.login_empty, Toast.LENGTH_SHORT).show();
					return;
				}
				userModel.signin(user, pass);
			}
		});
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
	{
		finish();
	}
}
