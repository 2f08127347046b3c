package io.branch.indexing;

/** Stand-in for Branch's universal object. */
public class BranchUniversalObject {
}
