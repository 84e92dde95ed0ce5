/*
 * Wraps a Baidu location Address set once in the constructor, with a read-only getter.
 */
package com.valtelin.agronet.info;

import com.baidu.location.Address;

public class EventBackLocal {
    private Address address;

    public EventBackLocal(Address address){
        this.address = address;
    }
    public Address getAddress() {
        return address;
    }
}
