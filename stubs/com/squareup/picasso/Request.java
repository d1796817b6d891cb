// Stand-in for Picasso's Request: app/image/request/RequestAction only holds one.
package com.squareup.picasso;

/**
 * Empty, unlike Picasso's Request.
 */
public class Request {
}
