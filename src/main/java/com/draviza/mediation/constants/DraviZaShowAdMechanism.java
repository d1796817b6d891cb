/*
 * Ad show mechanisms; Priority is the only one defined.
 */
package com.draviza.mediation.constants;

public enum DraviZaShowAdMechanism {
    Priority
}
