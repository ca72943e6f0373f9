/*
 * Empty class with only a public no-argument constructor and no state.
 */
package org.zalmenex.goentrance;

public class DataBindingInfo  {

    public DataBindingInfo () {
    }
}
