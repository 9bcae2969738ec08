/*
 * Declares the Retrofit endpoints for the travel flow: flight search, payment options, adding,
 * processing and paying a booking, four per-reservation detail lookups, flight pricing detail, an
 * international quote and a city list. Paths are relative, so Retrofit resolves them against the
 * base URL of whichever Retrofit instance creates this interface. Each method returns an
 * unexecuted Call that the caller must enqueue or execute.
 */
package com.elrotia.user.travel.parser;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.elrotia.user.travel.InternationalFlight.Models.FlightQuoteRequest;
import com.elrotia.user.travel.models.BookingRequest;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ApiInterface_Travel {
    /**
     * The token goes verbatim into the Authorization header, so callers must add any scheme prefix
     * themselves; the reply must be a JSON array or conversion fails.
     */
    @POST("api/flights/search")
    Call<JsonArray> searchFlightsx(@Header("Authorization") String api_token, @Body JsonObject jsonObject);

    /**
     * Taking a prebuilt RequestBody skips the converter, so the caller fully controls the
     * serialized payload.
     */
    @Headers("Content-Type: application/json")
    @POST("api/user/payment_options")
    Call<JsonObject> PaymentOptions(@Body RequestBody jsonObject);

    /**
     * This method and the next two all post to the same add_booking path; these two serialize a
     * BookingRequest through the converter, while add_bookingT sends a raw JsonObject.
     */
    @Headers("Content-Type: application/json")
    @POST("api/reservation/add_booking")
    Call<JsonObject> addConfirmBooking(@Body BookingRequest bookingRequest);

    @Headers("Content-Type: application/json")
    @POST("api/reservation/add_booking")
    Call<JsonObject> add_booking(@Body BookingRequest bookingRequest);

    @Headers("Content-Type: application/json")
    @POST("api/reservation/add_booking")
    Call<JsonObject> add_bookingT(@Body JsonObject bookingRequest);

    /**
     * The process and pay calls take loose JsonObjects, so their field names are not checked at
     * compile time.
     */
    @Headers("Content-Type: application/json")
    @POST("api/reservation/process_booking")
    Call<JsonObject> process_booking(@Body JsonObject bookingRequest);

    @Headers("Content-Type: application/json")
    @POST("api/reservation/pay_booking")
    Call<JsonObject> pay_booking(@Body JsonObject bookingRequest);

    /**
     * The company id and int reservation id are substituted into the path as text, e.g. companyId
     * "12" and reservationId 345 give api/Bookings/PassengerInformation/12/345.
     */
    @GET("api/Bookings/PassengerInformation/{companyId}/{reservationId}")
    @Headers("Content-Type: application/json")
    Call<JsonArray> getPassengerInformation(@Header("Authorization") String api_token,
                                                  @Path("companyId") String companyId,
                                                  @Path("reservationId") int reservationId);

    @GET("api/Bookings/FareInformation/{companyId}/{reservationId}")
    @Headers("Content-Type: application/json")
    Call<JsonArray> getPricingInformation(@Header("Authorization") String api_token,
                                                @Path("companyId") String companyId,
                                                @Path("reservationId") int reservationId);

    @GET("api/Bookings/FlightInformation/{companyId}/{reservationId}")
    @Headers("Content-Type: application/json")
    Call<JsonArray> getFlightInformation(@Header("Authorization") String api_token,
                                               @Path("companyId") String companyId,
                                               @Path("reservationId") int reservationId);

    @GET("api/Bookings/ContactPersonInformation/{companyId}/{reservationId}")
    @Headers("Content-Type: application/json")
    Call<JsonArray> getContactInformation(@Header("Authorization") String api_token,
                                                @Path("companyId") String companyId,
                                                @Path("reservationId") int reservationId);

    /**
     * Unlike the Bookings lookups, the token comes last here, after both path values.
     */
    @GET("api/FlightPricing/detail/flightRouteId/{flightRouteId}/company/{company}")
    @Headers("Content-Type: application/json")
    Call<JsonArray> getFlightPricingDetail(
            @Path("flightRouteId") String flightRouteId,
            @Path("company") String company,
            @Header("Authorization") String bearerToken
    );

    // International Flights APIs

    @POST("resources/booking/transports/quote")
    Call<JsonObject> getAvailableFlights(
            @Header("auth-token") String authToken,
            @Body FlightQuoteRequest request
    );

    @Headers("Content-Type: application/json")
    @POST("get_api_citiy")
    Call<JsonObject> cities(@Body RequestBody body);
}
