/*
 * Synchronized collection of expired accounts that holds no duplicates: each add or remove
 * rebuilds the list through a HashSet, relying on ExpiredAccount's value equality, and reads hand
 * out a copy. List order is not kept across mutations, since it comes from the set's iteration
 * order.
 */
package com.drarevio.mercury.service.user;

import com.drarevio.mercury.data.Serializers;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.List;
import java.util.Set;

public class ExpiredInfo {

    private List<ExpiredAccount> accounts = Lists.newArrayList();

    /**
     * Package-private, so instances are created only from inside this package.
     */
    ExpiredInfo() {
    }

    public synchronized void add(ExpiredAccount account) {
        accounts.add(account);
        // Passing the list through a set drops a duplicate just added; adding the same type and id
        // twice leaves one entry.
        Set<ExpiredAccount> expiredAccountsSet = Sets.newHashSet(accounts);
        accounts = Lists.newArrayList(expiredAccountsSet);
    }

    public synchronized boolean remove(ExpiredAccount account) {
        boolean res = accounts.remove(account);
        Set<ExpiredAccount> expiredAccountsSet = Sets.newHashSet(accounts);
        accounts = Lists.newArrayList(expiredAccountsSet);
        return res;
    }

    public synchronized List<ExpiredAccount> getExpiredAccounts() {
        // Returns a fresh copy, so callers can iterate or change it without holding this object's
        // lock.
        return Lists.newArrayList(accounts);
    }

    @Override
    public String toString() {
        return Serializers.getGson().toJson(this);
    }
}
