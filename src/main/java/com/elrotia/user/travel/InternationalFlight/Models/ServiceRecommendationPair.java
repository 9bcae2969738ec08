/*
 * Pairs one service JSON object with the recommendation JSON object matched to it, so an adapter
 * can keep both for one list row. Both fields are set once in the constructor and only read
 * afterwards.
 */
package com.elrotia.user.travel.InternationalFlight.Models;

import org.json.JSONObject;

public class ServiceRecommendationPair {
    private JSONObject service;
    private JSONObject recommendation;

    public ServiceRecommendationPair(JSONObject service, JSONObject recommendation) {
        this.service = service;
        this.recommendation = recommendation;
    }

    public JSONObject getService() {
        return service;
    }

    public JSONObject getRecommendation() {
        return recommendation;
    }
}
