package com.zenrimex.cloudphotoframes.Utility;

/**
 * Element type of Shared.userData. Nothing fills that list, so the type has no members.
 */
public class UserData {
}
