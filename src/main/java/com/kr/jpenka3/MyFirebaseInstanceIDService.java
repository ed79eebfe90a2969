/*
 * On each token refresh, sends the new token, the previously saved token and the stored android_id
 * to the server, but only when the new token differs from the saved one. The saved token is
 * replaced only after a response whose result is "success". A failed or rejected call therefore
 * keeps the old value, and the next refresh tries again.
 */
package com.kr.jpenka3;

import android.content.Context;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService   {
	private Context mContext = this;
	private DsRetrofit<ApiCallService> mDsRetrofit;
	private ApiCallService mApiCallService;
	
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        final String token = FirebaseInstanceId.getInstance().getToken();

        Log.d("TEST", "Refreshed token");

        // Send the Instance ID token to the app server.
        sendRegistrationToServer(token);
    }

    private void sendRegistrationToServer(final String token) {
		String tokenSave = SharedPreference.getSharedPreference(mContext, "token");
		// Stays empty when no android_id has been stored.
		String android_id = "";
		if(!DsObjectUtils.isEmpty(SharedPreference.getSharedPreference(getApplicationContext(), "android_id"))){
			android_id = SharedPreference.getSharedPreference(getApplicationContext(), "android_id");
		}
		
		// String.matches treats the saved token as a regex over the whole string; an equal token
		// with no regex metacharacters matches, and the call is skipped.
		if(!token.matches(tokenSave)){
			mDsRetrofit = new DsRetrofit<ApiCallService>();
			mApiCallService = mDsRetrofit.getClient(ApiCallService.class);
			Call<Repo.Summery> call = mApiCallService.gcm(Config.ACD_UID,android_id,token,tokenSave,"Y","regis");
			call.enqueue(new Callback<Repo.Summery>(){

				@Override
				public void onFailure(Call<Repo.Summery> call, Throwable t) {
				}

				@Override
				public void onResponse(Call<Repo.Summery> call,
						Response<Repo.Summery> response) {
					
					if(response.isSuccessful()){
						Repo.Summery summery = response.body();
						if(summery.mRepoSummery != null){
							if(summery.mRepoSummery.getResult().matches("success")){
			
								SharedPreference.putSharedPreference(mContext, "token", token);
								
							}
						}
					
					}
					
				}
				
			});
		}
					
    }

}
