package com.kr.jpenka3;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The app server's calls. Every answer holds a "summery" with the result.
 */
public interface ApiCallService {

	@GET("json_write.php")
	Call<Repo.JsonWrite> json_write();

	/** Posts by their hit count, most read first. */
	@GET("json_write_hit.php")
	Call<Repo.JsonWrite> json_write_hit();

	/** The post with this uid, from a push. */
	@GET("json_write_link.php")
	Call<Repo.JsonWrite> json_write_link(@Query("wd_uid") String wd_uid);

	@GET("json_say_day.php")
	Call<Repo.JsonSay> json_say_day();

	/** Birth-hour codes for the profile input. */
	@GET("json_si_code.php")
	Call<Repo.JsonSiCode> json_si_code();

	@GET("json_today.php")
	Call<Repo.JsonToday> json_today(@Query("issaju") String issaju, @Query("sex") String sex,
			@Query("dal") String dal, @Query("scd_uid") String scd_uid,
			@Query("month") String month, @Query("day") String day);

	/** Registers the push token, replacing old_token. */
	@GET("gcm.php")
	Call<Repo.Summery> gcm(@Query("acd_uid") String acd_uid, @Query("android_id") String android_id,
			@Query("token") String token, @Query("old_token") String old_token,
			@Query("send") String send, @Query("mode") String mode);

	/** The registration's send flag. */
	@GET("gcm_check.php")
	Call<Repo.Summery> gcm_check(@Query("android_id") String android_id, @Query("token") String token);

	@GET("gcm_update.php")
	Call<Repo.Summery> gcm_update(@Query("android_id") String android_id, @Query("token") String token,
			@Query("send") String send);
}
