package io.branch.referral.util;

/** Stand-in for Branch's link properties. */
public class LinkProperties {
}
