/*
 * Progress of a network request, from Idle through Requested to Completed or Failed.
 */
package com.draviza.mediation.constants;

public enum RequestState {
    Idle, Requested, Completed, Failed
}
