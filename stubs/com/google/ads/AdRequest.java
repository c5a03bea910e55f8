package com.google.ads;

/**
 * Stand-in for the ad SDK's AdRequest (the ad service is not rebuilt): a request with no options.
 */
public class AdRequest {
}
