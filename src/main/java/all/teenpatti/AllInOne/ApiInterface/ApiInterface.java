/*
 * Declares the server endpoints as Retrofit calls. Each method maps to a relative path under
 * version/ and sends either a serialized request object or form fields. It returns a Call that the
 * caller must execute or enqueue to get the parsed response model. Registration posts a whole
 * RegResponse object and the category listing is a plain GET. Every other call posts URL-encoded
 * fields keyed by the names in its Field annotations.
 */
package all.teenpatti.AllInOne.ApiInterface;

import all.teenpatti.AllInOne.Models.CategoryListModel;
import all.teenpatti.AllInOne.Models.ChangePasswordModel;
import all.teenpatti.AllInOne.Models.ComplaintFeedbackModel;
import all.teenpatti.AllInOne.Models.EditProfileModel;
import all.teenpatti.AllInOne.Models.LoginModel;
import all.teenpatti.AllInOne.Models.ReferModel;
import all.teenpatti.AllInOne.Models.RegModelNew;
import all.teenpatti.AllInOne.Models.RegResponse;
import all.teenpatti.AllInOne.Models.SubCategoryListModel;
import all.teenpatti.AllInOne.Models.UserDetailsModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ApiInterface {
    /**
     * The body object is serialized by whatever converter the Retrofit instance was built with, so
     * this request is not form-encoded.
     */
    @POST("version/registration")
    Call<RegModelNew> sendRegistrationDetails(@Body RegResponse data);

    /**
     * FormUrlEncoded is required on any method that uses Field parameters, because Retrofit
     * rejects Field without it.
     */
    @FormUrlEncoded
    @POST("version/refer_friend")
    Call<ReferModel> getReferUrl(@Field("type") String type);

    @FormUrlEncoded
    @POST("version/edit_profile")
    Call<EditProfileModel> sendProfileDetails(@Field("uid") String userid, @Field("name") String name, @Field("address") String address, @Field("phone") String mobileno);

    @FormUrlEncoded
    @POST("version/change_password")
    Call<ChangePasswordModel> sendChangePass(@Field("uid") String uid, @Field("old_password") String curpass, @Field("new_password") String newpass);

    @FormUrlEncoded
    @POST("version/user_enquiry")
    Call<ComplaintFeedbackModel> sendComplaintFeedback(@Field("uid") String uid, @Field("title") String subject, @Field("description") String description, @Field("type") String type, @Field("category_id") String category_id, @Field("sub_category_id") String sub_category_id);

    @GET("version/category_listing")
    Call<CategoryListModel> getCategoryList();

    @FormUrlEncoded
    @POST("version/sub_category_listing")
    Call<SubCategoryListModel> getSubCategoryListData(@Field("category_id") String category_id);

    @FormUrlEncoded
    @POST("version/user_report_listing")
    Call<UserDetailsModel> getUserDetails(@Field("uid") String uid);

    @FormUrlEncoded
    @POST("version/login")
    Call<LoginModel> getLoginDetails(@Field("email") String email, @Field("password") String password);
}
